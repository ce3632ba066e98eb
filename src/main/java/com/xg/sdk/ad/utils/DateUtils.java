/*
 * Formats the current time with a caller-given pattern and reads the current hour of the day. Both
 * use the device's default time zone.
 */
package com.xg.sdk.ad.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * @return 返回格式化后的当前时间
     */
    public static String formatNow(String fmt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        String date = simpleDateFormat.format(new Date());
        return date;
    }

    /**
     * The result runs from 0 to 23.
     */
    public static int getCurrentHour() {
        Time time = new Time();
        time.setToNow();
        return time.hour;

    }
}
