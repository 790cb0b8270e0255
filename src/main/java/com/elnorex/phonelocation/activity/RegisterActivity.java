/*
 * Phone-number sign-up screen: register() checks the network, the agreement checkbox and every
 * field, then loadRegister hands the data to RegisterInterface, and the reply comes back later as
 * a RegisterResponseBean on the EventBus. When the stored "need_sms_verification_code" flag is
 * true, a code row is shown, the send button requests a code, and a SendSMSEvent reply starts a
 * 90-second resend countdown. The EventBus registration made in initView and dropped in onDestroy
 * is what lets both replies reach this screen.
 */
package com.elnorex.phonelocation.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.bean.eventbus.SendSMSEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.wiget.XEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterActivity extends BaseActivity {

    private XEditText username_edt;
    private XEditText password_edt;
    private XEditText confirm_edt;
    private ImageView ivBack;
    private TextView login;
    private TextView register;
    private TextView tvProtocol;
    private CheckBox checkBox;

    private String username;//电话号
    private String password;//密码
    private String confirmPwd;//第二遍密码

    private boolean isNeedVerification;
    private EditText etVerification;
    private TextView tvSend;

    private ProgressDialog loadingDialog;

    /**
     * Runs 90 s in 1 s steps; integer division gives whole seconds, so 45300 ms left shows
     * "45秒后重发". onFinish re-enables the button for another send.
     */
    CountDownTimer countDownTimer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setEnabled(false);
            tvSend.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tvSend.setEnabled(true);
            tvSend.setText("发送验证码");
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Registered before any request is sent so the SMS and register replies are delivered
        // here.
        EventBus.getDefault().register(this);
        setTitle("注册");
        showBack();

        // Shown by loadRegister and dismissed in registerEventBus when the reply arrives.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        initViews();

        // Read after initViews, which always hides the code row; the next line then shows the row
        // again only when the flag is true.
        isNeedVerification = (Boolean) SharePreferenceUtils.get("need_sms_verification_code", false);

        findViewById(R.id.llVerificationCode).setVisibility(isNeedVerification ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        confirm_edt = findViewById(R.id.pwd_edt2);
        ivBack = findViewById(R.id.ivBack);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        tvProtocol = findViewById(R.id.tvProtocol);
        checkBox = findViewById(R.id.cb_xieyi);
        // The activity itself is the click listener for these views; onClick routes them by id.
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        findViewById(R.id.tvPrivacy).setOnClickListener(this);

        findViewById(R.id.llVerificationCode).setVisibility(View.GONE);
        etVerification = findViewById(R.id.etVerification);
        tvSend = findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-phone input stops here without a request, so the button keeps its
                // state.
                if (TextUtils.isEmpty(username_edt.getText().toString().trim())) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppValidationMgr.isPhone(username_edt.getText().toString().trim())) {
                    T.showShort(context, getString(R.string.username_only_input_phone_number));
                    return;
                }
                // Matched by hideProgress at the start of sendSMSEvent.
                showProgress();

                RegisterInterface.getVerificationCode(new SendSmsCodeDto(username_edt.getText().toString().trim()));
            }
        });
    }

    /**
     * Delivered on the main thread. A null event re-enables the send button; success starts the
     * countdown, whose first tick disables it; a failure shows the server message only when one is
     * present.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendSMSEvent(SendSMSEvent event) {
        hideProgress();
        if (event == null) {
            tvSend.setEnabled(true);
        } else {
            if (event.isSuccess()) {
                countDownTimer.start();
            } else {
                if (!TextUtils.isEmpty(event.getMsg())) {
                    Toast.makeText(this, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Login and back both just close this screen, returning to whatever opened it.
        switch (v.getId()) {
            case R.id.register:
                register();
                break;
            case R.id.login:
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvProtocol:
                // Types 1 and 2 match the user agreement and privacy policy pages in
                // ProtocolActivity.
                ProtocolActivity.startIntent(this, 1);
                break;
            case R.id.tvPrivacy:
                ProtocolActivity.startIntent(this, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入后请求注册服务器
     */
    private void register() {
        // Checks run in a fixed order, network, checkbox, then fields, and the first failure shows
        // its message and returns, so loadRegister runs only when every check passes.
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        if (!checkBox.isChecked()) {
            T.showShort(this, "请您阅读同意并勾选用户协议");
            return;
        }
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        confirmPwd = confirm_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            username_edt.setError(getString(R.string.username_not_null));
            return;
        }
        // The code is required only when the stored config flag asked for it.
        if (isNeedVerification && TextUtils.isEmpty(etVerification.getText().toString().trim())) {
            T.showShort(this, "验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            password_edt.setError(getString(R.string.password_not_null));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            confirm_edt.setError(getString(R.string.confirm_password_not_null));
            return;
        }

        // Both passwords must be 6 to 16 characters after trimming: "abc123" (6) passes, a
        // 17-character entry fails.
        if (password.length() < 6) {
            password_edt.setError(getString(R.string.password_length_not_short_six));
            return;
        }
        if (password.length() > 16) {
            password_edt.setError(getString(R.string.confirm_password_length_not_long_32));
            return;
        }
        if (confirmPwd.length() < 6) {
            confirm_edt.setError(getString(R.string.confirm_password_length_not_short_six));
            return;
        }
        if (confirmPwd.length() > 16) {
            confirm_edt.setError(getString(R.string.confirm_password_length_not_long_32));
            return;
        }
        // Phone format is checked after the password rules, so a bad number is reported only once
        // both passwords pass their length checks.
        if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        }
        if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        }
        if (AppValidationMgr.hasSpecialCharacter(confirmPwd)) {
            T.showShort(this, getString(R.string.confirm_password_only_input_char_and_number));
            return;
        }

        // Compared last, after each password has passed the same checks on its own.
        if (!confirmPwd.equals(password)) {
            T.showShort(this, getString(R.string.password_compare_fail));
            return;
        }
        loadRegister();
    }

    /**
     * 註冊网络请求
     */
    private void loadRegister() {
        // The dialog stays up until registerEventBus handles the reply.
        loadingDialog.show();
        // Same flag as the visible code row, so the code is sent only when that row was shown.
        if (isNeedVerification) {
            RegisterInterface.registerBySmsCode(username, password, etVerification.getText().toString().trim());
        } else {
            RegisterInterface.loadRegister(username, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so no tick updates the button after the screen is gone.
        countDownTimer.cancel();
    }

    /**
     * A result code of "0" means success and closes the screen; "0".equals also treats a null code
     * as failure. Otherwise the server message is shown and the user can correct the form and
     * retry.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean response) {
        loadingDialog.dismiss();
        if ("0".equals(response.getHead().getResultCode())) {
            T.showShort(this, "注册成功!");
            finish();
        } else {
            T.showShort(this, response.getHead().getResultMsg());
        }
    }
}
