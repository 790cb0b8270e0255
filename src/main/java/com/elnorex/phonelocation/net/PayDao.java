/*
 * Singleton that starts payment for a server-created order through either the WeChat SDK or the
 * Alipay SDK. It reports the outcome by posting a PayEvent on the default EventBus. setApi and
 * setActivity must be called before pay: the WeChat branch uses api, and the Alipay branch uses
 * activity.
 */
package com.elnorex.phonelocation.net;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 按服务器订单调起支付，结果以 PayEvent 通知
 */
public class PayDao {
    private static final PayDao instance = new PayDao();
    private IWXAPI api;
    private Activity activity;

    public static PayDao getInstance() {
        return instance;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在后台线程调用。微信支付的结果由 WXPayEntryActivity 通知，订单号放在 extData 里带回
     */
    public void pay(OrderVO order, PayTypeEnum payType) {
        if (payType == PayTypeEnum.WXPAY_APP) {
            // For WeChat, payInfo holds the PayReq fields as JSON, which Gson maps onto the
            // request.
            PayReq req = new Gson().fromJson(order.getPayInfo(), PayReq.class);
            req.extData = order.getOrderNo();
            // A false return means the request never reached WeChat, so a failure event is posted
            // at once. On true, nothing is posted here.
            if (!api.sendReq(req)) {
                EventBus.getDefault().post(new PayEvent(false, order.getOrderNo(), "请先安装微信"));
            }
        } else {
            // payV2 blocks until the Alipay flow ends and returns its result as a map.
            Map<String, String> result = new PayTask(activity).payV2(order.getPayInfo(), true);
            // Only resultStatus "9000" counts as success. Any other status, including a missing
            // one, gives a failed event carrying Alipay's memo.
            EventBus.getDefault().post(new PayEvent("9000".equals(result.get("resultStatus")), order.getOrderNo(), result.get("memo")));
        }
    }
}
