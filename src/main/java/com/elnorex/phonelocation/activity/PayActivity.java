/*
 * Sells membership: it loads a product list, lets the user pick a product and one payment method,
 * and starts a payment through PayInterface with a contact phone number. Products arrive on the
 * event bus in VipBus. A PayEvent reporting success starts getOrderStatus, which polls the order
 * on a network thread until it reaches a final status and then posts a PayResultEvent that
 * payResultEvent turns into a closing dialog. The WeChat API object is created in initView, handed
 * to PayDao before each payment and unregistered in onDestroy along with the event bus
 * subscription.
 */
package com.elnorex.phonelocation.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.PayInterface;
import com.elnorex.phonelocation.adapter.ProductAdapter;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.bean.eventbus.PayResultEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开通会员
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private RecyclerView recyclerView;
    private TextView tvName;
    private RelativeLayout wechatPayContainer;
    private RelativeLayout aliyPayContainer;
    private IWXAPI api;
    private AppCompatCheckBox cbAliy;
    private AppCompatCheckBox cbWechat;

    private Button payButton;

    private float payMoney;
    private AppCompatEditText etPhone;
    private ProductAdapter productAdapter;
    private TextView tvPrice;
    private TextView tvDes;

    /**
     * Keeps the polling loop in getOrderStatus running; it is set on the calling thread and
     * cleared on the network thread when a final status is seen, which is why an atomic flag is
     * used.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean(false);

    @Override
    protected int layoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initView() {
        // Registered before getRootVipList runs so the product list event can be received.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("开通会员");
        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);

        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);
        // Opens ProtocolActivity with argument 3; LoginActivity passes 2 for its privacy link.
        findViewById(R.id.tvProtocol).setOnClickListener(v -> ProtocolActivity.startIntent(context, 3));


        // The WeChat API must exist before any payment starts, because payVip passes it to PayDao.
        initWechatPay();
        initRecyclerView();

        // noWechatAppId is true when no wxappId is configured. The second block overrides the
        // first block's checks. Both methods available: Alipay is preselected. Only wxappId
        // missing: Alipay. Only Alipay disabled: WeChat. Both unavailable: neither is checked, and
        // payVip stops with a toast.
        boolean noWechatAppId = TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("wxappId", ""));
        wechatPayContainer.setVisibility(noWechatAppId ? View.GONE : View.VISIBLE);
        cbAliy.setChecked(noWechatAppId);
        cbWechat.setChecked(!noWechatAppId);

        boolean alipayDisabled = CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false);
        aliyPayContainer.setVisibility(alipayDisabled ? View.GONE : View.VISIBLE);
        cbAliy.setChecked(!alipayDisabled);
        cbWechat.setChecked(alipayDisabled);
        if (noWechatAppId && alipayDisabled) {
            cbAliy.setChecked(false);
            cbWechat.setChecked(false);
        }

        getRootVipList();
    }

    private void initWechatPay() {
        //IWXAPI是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
        // The launch intent is passed to the API with this class as handler, whose onReq and
        // onResp do nothing.
        api.handleIntent(getIntent(), this);

        api.registerApp(CacheUtils.getLoginData().getConfig("wxappId", ""));
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    private void initRecyclerView() {
        productAdapter = new ProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
        // Products are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void getRootVipList() {
        // Progress stays visible until VipBus receives the list and hides it.
        showProgress();
        PayInterface.getProductList();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> productVOList) {
        if (productVOList != null && productVOList.size() > 0) {
            // The first product is preselected and flagged checked before the list reaches the
            // adapter, so payVip has a product even if the user taps none.
            productAdapter.setCheckedProduct(productVOList.get(0));
            productAdapter.getCheckedProduct().setChecked(true);
            setData(productVOList);
        } else {
            // A null or empty list opens the retry dialog.
            showGetDataFail();
        }
        hideProgress();
    }


    private void setData(List<ProductVO> data) {
        if (productAdapter != null) {
            productAdapter.setDatas(data);
        }
    }

    private void showGetDataFail() {
        // Paying is blocked while data is missing; Retry repeats the product request, and the
        // dialog ignores touches outside it though the back button can still cancel it.
        payButton.setClickable(false);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton(
                        "重试",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                getRootVipList();
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The toolbar's home button closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbAliy:
                // Each checkbox click forces that box on and the other off, so clicking a box that
                // is already ticked leaves it ticked instead of clearing it.
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.cbWechat:
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            case R.id.pay_btn:
                payVip();
                break;
        }
    }

    private void payVip() {
        // Checks run in order: network, contact phone, payment method, then selected product; the
        // first failure stops with a message.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppValidationMgr.isPhone(etPhone.getText().toString().trim())) {
            T.showShort(this, "请输入联系手机");
            // An invalid phone turns the field's background red and sets an empty error so the
            // error marker shows; a valid one restores the normal background.
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
            etPhone.setError("");
            return;
        } else {
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
        }

        if (!cbAliy.isChecked() && !cbWechat.isChecked()) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        PayTypeEnum payTypeEnum;

        // At least one box is known to be ticked here; Alipay is used whenever its box is ticked,
        // otherwise WeChat.
        if (cbAliy.isChecked()) {
            payTypeEnum = PayTypeEnum.ALIPAY_APP;
        } else {
            payTypeEnum = PayTypeEnum.WXPAY_APP;
        }

        // PayDao receives the WeChat API before pay is called so that it holds the API when the
        // payment runs.
        PayDao.getInstance().setApi(api);
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            PayInterface.pay(this, productAdapter.getCheckedProduct(), payTypeEnum, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // PayDao's activity reference is cleared so it no longer points at this destroyed screen.
        PayDao.getInstance().setActivity(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //在不需要使用IWXMsg.unregisterApp(appId)时调用，调用后，IWXMsg内部会把与APP的注册信息清空
        if (api != null) {
            api.unregisterApp();
        }
    }

    private void showPaySuccessDialog(String title, String content) {
        // Used for every payment result, success or not; the dialog cannot be cancelled and its
        // only button sets RESULT_OK and finishes.
        new AlertDialog.Builder(this).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).show();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent payEvent) {
        if (payEvent.isSucceed()) {
            // Only a successful PayEvent leads to polling; a failed one just shows its message.
            getOrderStatus(payEvent.getOrderNo());
        } else {
            Toast.makeText(context, payEvent.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payResultEvent(PayResultEvent payResultEvent) {
        // Hides the progress opened by getOrderStatus before showing the outcome.
        hideProgress();
        if (payResultEvent != null) {
            showPaySuccessDialog("提示", payResultEvent.getResult());
        } else {
            showPaySuccessDialog("提示", "数据同步失败，请重新登录或联系客服");
        }
    }

    private void getOrderStatus(String orderNo) {
        showProgress("温馨提示", "正在同步支付数据,请稍后...", false);
        // The flag is set before the task is queued so the loop's first check already sees true.
        shouldLoading.set(true);

        AppExecutors.runNetworkIO(() -> {
            // The whole loop runs on a network IO thread, so each service call is made
            // synchronously and results reach the UI only through EventBus events handled on the
            // main thread.
            final CommonApiService commonApiService = HttpUtils.getInstance().getService(CommonApiService.class);
            while (shouldLoading.get()) {
                DataResponse<OrderVO> orderVODataResponse = commonApiService.orderStatus(new OrderStatusDto(orderNo));
                if (orderVODataResponse.success()) {
                    // PAID, REFUNDED and CLOSED clear the flag and post one PayResultEvent;
                    // PENDING waits 3000 ms and asks again. Example: two PENDING answers followed
                    // by PAID mean about 6 seconds of waiting before the feature request.
                    switch (orderVODataResponse.getData().getPayStatus()) {
                        case PAID: {
                            // The flag is cleared first, so the loop ends after this pass whatever
                            // the feature request returns.
                            shouldLoading.set(false);

                            DataResponse<List<UserFeatureVO>> userFeaturesResponse = commonApiService.userFeatures(new BaseDto());
                            if (userFeaturesResponse.success()) {
                                // The cached login data gets the fresh feature list and is written
                                // back, so later reads through CacheUtils see the updated
                                // features.
                                LoginVO loginVO = CacheUtils.getLoginData();
                                loginVO.setUserFeatures(userFeaturesResponse.getData());
                                CacheUtils.setLoginData(loginVO);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(true).setResult("开通成功"));
                            } else {
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                            }
                        }
                        break;
                        case REFUNDED: {
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("已退款"));
                        }
                        break;
                        case CLOSED: {
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("交易已关闭"));
                        }
                        break;
                        case PENDING: {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException interruptedException) {
                                // An interrupt is only printed; the loop goes on to the next
                                // status request.
                                interruptedException.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        });
    }
}
