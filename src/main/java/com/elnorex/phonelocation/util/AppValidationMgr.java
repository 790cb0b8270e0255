/*
 * Two static string checks, with both regex patterns compiled once and reused.
 */
package com.elnorex.phonelocation.util;

import java.util.regex.Pattern;

public class AppValidationMgr {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile("[^a-zA-Z0-9]");

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 含字母和数字以外的字符
     */
    public static boolean hasSpecialCharacter(String text) {
        // text must not be null; empty text returns false, and any character that is not an ASCII
        // letter or digit counts as special, including Chinese.
        return SPECIAL_CHARACTER.matcher(text).find();
    }
}
