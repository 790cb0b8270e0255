/*
 * Shows the login screen, fills the account fields from cached credentials and, when both are
 * present, tries to log in straight away. Input goes through onLogin's checks, and only input that
 * passes all of them reaches login, which shows progress and hands the credentials to
 * LoginInterface. The answer is handled on the main thread by loginEventBus when a
 * LoginResponseBean is posted on the event bus, and success opens MainActivity. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.bean.eventbus.LoginSuccessEvent;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {
    private EditText username_edt;
    private EditText password_edt;
    private TextView login_btn;
    private String username;
    private String password;
    private TextView register;

    private CheckBox checkBox;
    private TextView tvProtocol;

    @Override
    protected void initView() {
        // Registration comes before initData so the subscriber is in place before the automatic
        // login below can send a request.
        EventBus.getDefault().register(this);
        setTitle(PublicUtil.getAppName());
        // Views must be bound before initData, which writes to the text fields and, through
        // onLogin, reads the agreement checkbox.
        initViews();
        initData();
    }

    private void initData() {
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        username_edt.setText(username);
        password_edt.setText(password);
        // Auto-login needs both cached values to be non-empty and still passes through every
        // onLogin check, so it stops with a toast if, for example, the agreement box is not
        // ticked.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            onLogin();
        }
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        login_btn = findViewById(R.id.login);
        tvProtocol = findViewById(R.id.tvProtocol);
        register = findViewById(R.id.register);
        checkBox = findViewById(R.id.cb_xieyi);

        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        login_btn.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                onLogin();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.tvPrivacy:
                ProtocolActivity.startIntent(this, 2);
                break;
        }
    }


    private void onLogin() {
        // Checks run in a fixed order and only the first failing one shows its message; nothing is
        // sent unless all of them pass.
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        if (!checkBox.isChecked()) {
            T.showShort(this, "请您阅读同意并勾选用户协议");
            return;
        }
        // The fields are re-read and trimmed here, replacing the cached values loaded by initData
        // with what is on screen.
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
        } else if (username.length() < 6) {
            T.showShort(this, getString(R.string.username_length_not_short_six));
        } else if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
        } else if (password.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
        } else if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
        } else if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
        } else {
            login();
        }
    }


    private void login() {
        showProgress();
        LoginInterface.Login(username, password);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean responseBean) {
        // A null head skips both branches, but the keyboard and progress are still hidden below.
        if (responseBean.getHead() != null) {
            // Result code "0" is success: LoginSuccessEvent is posted, MainActivity is started and
            // this screen is finished so it does not stay underneath.
            if ("0".equals(responseBean.getHead().getResultCode())) {
                EventBus.getDefault().post(new LoginSuccessEvent());
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                T.showShort(this, responseBean.getHead().getResultMsg());
                // The password field is cleared only when the message is exactly this text; other
                // failures keep what was typed.
                if ("用户名或密码错误".equals(responseBean.getHead().getResultMsg())) {
                    password_edt.setText(null);
                }
            }
        }
        PublicUtil.hideShowInput(this, password_edt, false);
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
