/*
 * Formats dates relative to today by shifting a Calendar by whole days, using China-locale
 * formatting.
 */
package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 今天加 offset 天的“MM月dd日”，如 -2 为前天
     */
    public static String getMonthAndDay(int offset) {
        return format(offset, "MM月dd日");
    }

    /**
     * days 天前的日期“yyyy-MM-dd”，0 为今天，1 为昨天
     */
    public static String getMonthAndDayTimeFormat(int days) {
        // days is negated, so 1 here gives the same day as getMonthAndDay(-1).
        return format(-days, "yyyy-MM-dd");
    }

    public static String convertTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String format(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Adding days rolls over month and year boundaries and keeps the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return convertTime(calendar.getTimeInMillis(), pattern);
    }
}
