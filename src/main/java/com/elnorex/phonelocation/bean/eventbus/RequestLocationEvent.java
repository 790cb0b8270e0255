package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

/**
 * 征求好友位置请求的发送结果
 */
public class RequestLocationEvent extends ApiResponse {
}
