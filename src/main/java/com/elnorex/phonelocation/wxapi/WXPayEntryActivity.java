/*
 * Receives WeChat pay results through the OpenSDK: it builds an IWXAPI from the cached config's
 * wxappId and hands it each launching intent. For pay responses, onResp posts a PayEvent on the
 * default EventBus, then finishes the activity.
 */
package com.elnorex.phonelocation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调页：把结果转成 PayEvent
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty app id is used when the config has no wxappId.
        api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this activity is reused for a new result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK means success; user cancel and every other code both report failure and
            // differ only in the message.
            String msg = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付" : "支付失败";
            // The cast to PayResp holds because only pay-type responses reach this line; extData
            // is passed on unchanged.
            EventBus.getDefault().post(new PayEvent(baseResp.errCode == BaseResp.ErrCode.ERR_OK, ((PayResp) baseResp).extData, msg));
        }
        // Finishes for every response type, pay or not, so this screen with no layout never stays
        // open.
        finish();
    }
}
