/*
 * Loads purchasable products and starts a purchase. The server creates an order for the chosen
 * product, pay type and phone, and PayDao then takes over payment with that order. Results reach
 * the UI through EventBus as a product list, a TokenEvent or a failed PayEvent.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.app.Activity;

import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.CreateOrderDto;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PayInterface {

    /**
     * 商品列表以 List<ProductVO> 通知，失败时为空列表
     */
    public static void getProductList() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).products(new BaseDto());
            if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // The list itself is the event, so a failure and an empty catalogue both arrive as
                // an empty list.
                EventBus.getDefault().post(response.success() ? response.getData() : new ArrayList<ProductVO>());
            }
        });
    }

    /**
     * 服务器下单后由 PayDao 调起所选支付方式
     */
    public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String phone) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<OrderVO> response = HttpUtils.getInstance().getService(CommonApiService.class).createOrder(new CreateOrderDto(product.getId(), payType, phone));
            // success is checked first, so the 900 branch only sees failed responses.
            if (response.success()) {
                // The activity is handed over before pay so that PayDao has it when starting
                // payment. Both calls run on the network IO thread.
                PayDao.getInstance().setActivity(activity);
                PayDao.getInstance().pay(response.getData(), payType);
            } else if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // Order creation failed, so there is no order number: orderNo is null and msg
                // carries the server message.
                EventBus.getDefault().post(new PayEvent(false, null, response.getMessage()));
            }
        });
    }
}
