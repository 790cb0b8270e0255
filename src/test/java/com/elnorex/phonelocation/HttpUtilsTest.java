/*
 * Stops the test server and checks that API calls return failure objects instead of throwing: a
 * data call gets code -1 and no data, and a plain call reports failure with the network message.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;

import org.junit.Test;

import java.util.Map;

public class HttpUtilsTest extends AppTestBase {

    @Test
    public void deadServerGivesUnsuccessfulResponses() {
        // The server is stopped before api() is used, so every request below fails to connect.
        server.stop();
        CommonApiService service = api();
        DataResponse<Map<String, String>> configs = service.configs(new BaseDto());
        assertEquals(-1, configs.getCode());
        assertNull(configs.getData());
        ApiResponse sms = service.sendSmsCode(new SendSmsCodeDto("13800000001"));
        assertFalse(sms.success());
        assertEquals("网络请求失败，请检查网络", sms.getMessage());
    }
}
