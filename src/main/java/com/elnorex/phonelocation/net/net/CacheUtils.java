/*
 * Reads and writes login state in shared preferences. The LoginVO is stored as one JSON string
 * under login_data, and the user name and password under their own keys. The feature check and the
 * refresh-token check both rebuild the LoginVO from that JSON on every call, so they always see
 * what setLoginData last wrote.
 */
package com.elnorex.phonelocation.net.net;

import android.text.TextUtils;

import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 登录信息与保存的账号密码
 */
public class CacheUtils {
    private static final Gson gson = new Gson();

    /**
     * 从不返回 null：没有登录信息时返回空的 LoginVO
     */
    public static LoginVO getLoginData() {
        // An empty stored string makes Gson return null, and the next line turns that into an
        // empty LoginVO.
        LoginVO loginVO = gson.fromJson((String) SharePreferenceUtils.get("login_data", ""), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        SharePreferenceUtils.put("login_data", gson.toJson(loginVO));
    }

    public static RegisterUserDto getUserPassword() {
        // Missing entries come back as empty strings, not null.
        return new RegisterUserDto((String) SharePreferenceUtils.get("user_name", ""), (String) SharePreferenceUtils.get("user_password", ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put("user_name", userName);
        SharePreferenceUtils.put("user_password", password);
    }

    /**
     * 运营商一键登录的刷新 token 存在且未过期
     */
    public static boolean isRefreshTokenValid() {
        LoginVO loginVO = getLoginData();
        // The expiry is in milliseconds and is compared with the current time. An empty LoginVO
        // has expiry 0, so it fails this check.
        return !TextUtils.isEmpty(loginVO.getEncryptedRefreshToken()) && loginVO.getRefreshTokenExpireTime() > System.currentTimeMillis();
    }

    /**
     * 已购买的功能：未过期或还有剩余次数
     */
    public static boolean canUse(FeatureEnum feature) {
        List<UserFeatureVO> userFeatures = getLoginData().getUserFeatures();
        // With no cached feature list, no feature is usable.
        if (userFeatures == null) {
            return false;
        }
        for (UserFeatureVO userFeature : userFeatures) {
            if (userFeature.getFeature() == feature
                    && (userFeature.getExpireTime() > System.currentTimeMillis() || userFeature.getAmount() > 0)) {
                return true;
            }
        }
        return false;
    }
}
