/*
 * Covers the purchase page and the feature rules behind it. start logs in and waits for three
 * products, and pay enters a contact number and taps the pay button. Server configs set before
 * start decide which payment methods appear. The tests check input rules, an unpaid Alipay order,
 * a paid WeChat order confirmed through WXPayEntryActivity, and the CacheUtils, FreeExpireHelp and
 * ProductAdapter rules.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.ProductAdapter;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PayTest extends AppTestBase {

    /** Logs in with the server's current configs and opens the purchase page once the products are listed. */
    private static PayActivity start() {
        login(ME, PWD);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The page is usable only once all three products are listed.
        waitFor(() -> adapter(activity).getItemCount() == 3);
        return activity;
    }

    private static ProductAdapter adapter(PayActivity activity) {
        return (ProductAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
    }

    private static void pay(PayActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        activity.findViewById(R.id.pay_btn).performClick();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productsAndChecks() {
        server.setConfig("disableAlipay", "true");
        PayActivity activity = start();
        ProductAdapter adapter = adapter(activity);
        // The first product starts checked, and getCheckedProduct returns that same instance.
        assertTrue(adapter.getDatas().get(0).isChecked());
        assertSame(adapter.getDatas().get(0), adapter.getCheckedProduct());
        // a second tap before the redraw's layout is dropped
        View row = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1);
        row.performClick();
        row.performClick();
        // The first tap moved the selection to row 1, and the ignored second tap left it there.
        assertSame(adapter.getDatas().get(1), adapter.getCheckedProduct());
        // A seven-digit number is rejected as a contact phone.
        pay(activity, "1380000");
        assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());
        // no wxappId and Alipay disabled: no method offered
        assertEquals(View.GONE, activity.findViewById(R.id.wechatPayContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aliyPayContainer).getVisibility());
        pay(activity, ME);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Failed checks never reach order creation, so the server holds no order.
        assertEquals(null, server.lastOrderNo());
    }

    @Test
    public void unpaidAlipayLeavesNoFeature() {
        PayActivity activity = start();
        pay(activity, ME);
        // With default configs, the tap creates an order and ends with the cancel toast, so no
        // feature is granted.
        waitForToast("用户取消");
        assertTrue(server.lastOrderNo() != null);
        assertTrue(api().userFeatures(new BaseDto()).getData().isEmpty());
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    @Test
    public void paidWechatOrderOpensFeature() {
        // Setting a wxappId makes the WeChat option visible.
        server.setConfig("wxappId", "wx0123456789abcdef");
        PayActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wechatPayContainer).getVisibility());
        activity.findViewById(R.id.cbWechat).performClick();
        pay(activity, ME);
        // no WeChat app here: the request is not handed over, but the order exists
        waitForToast("请先安装微信");
        // The server marks the order paid before the client is told, and the response below
        // carries errCode 0 and the order number in extData.
        server.markPaid(server.lastOrderNo());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = server.lastOrderNo();
        // onResp is called directly on the entry activity, standing in for the callback.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        alert("开通成功");
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    private static void features(String json) {
        // Replaces the cached login with one that holds only the given userFeatures.
        CacheUtils.setLoginData(new Gson().fromJson("{userFeatures:" + json + "}", LoginVO.class));
    }

    @Test
    public void payRules() {
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        features("[{feature:'LOCATION',expireTime:1000,amount:0}]");
        // An expireTime of 1000 ms after the epoch is long past, so with amount 0 nothing is
        // usable; amount 2 enables it despite that, and a future expiry alone also enables it.
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        features("[{feature:'LOCATION',expireTime:1000,amount:2}]");
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        features("[{feature:'LOCATION',expireTime:" + (System.currentTimeMillis() + 60000) + "}]");
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));

        // isNeedPay follows the cityFree preference: payment is needed unless it is true.
        assertTrue(FreeExpireHelp.isNeedPay());
        SharePreferenceUtils.put("cityFree", true);
        assertFalse(FreeExpireHelp.isNeedPay());
        SharePreferenceUtils.put("cityFree", false);
        assertTrue(FreeExpireHelp.isNeedPay());

        // amount wins over expiry; a feature with neither gives an empty line
        ProductVO product = new Gson().fromJson("{productFeatures:[{limitAmount:true,amountDesc:'定位10次',limitExpireTime:true,"
                + "expireLength:1,expireUnit:'MONTH'},{limitExpireTime:true,expireLength:12,expireUnit:'YEAR'},{}]}", ProductVO.class);
        Context context = RuntimeEnvironment.getApplication();
        ProductAdapter adapter = new ProductAdapter(context).setDatas(List.of(product));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        // The first feature shows its amount text over its one-month expiry, the second gives
        // 12年会员, and the empty third adds an empty line, which leaves the trailing newline.
        assertEquals("定位10次\n12年会员\n", ((TextView) holder.itemView.findViewById(R.id.tvVipTime)).getText().toString());
    }
}
