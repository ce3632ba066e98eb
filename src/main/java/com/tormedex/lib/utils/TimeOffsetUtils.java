/*
 * Keeps a millisecond offset that is added to the device clock, and formats the corrected time.
 */
package com.tormedex.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间偏移 Util
 */
public class TimeOffsetUtils {
    private static long offsetMillis = 0L;

    public static void setOffset(long offsetInMillis) {
        // A positive value moves corrected time ahead: 5000 puts it five seconds later.
        offsetMillis = offsetInMillis;
    }

    public static long getCorrectedTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    public static String getFormattedTime() {
        // Uses the device's default time zone and logs the offset together with the result.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(System.currentTimeMillis() + offsetMillis);
        ALog.info("UtilTimeOffset time = (" + offsetMillis + ")" + time);
        return time;

    }

    /**
     * 获取格林威治时间
     *
     * @return 时间字符串
     */
    public static String getGmtCompactTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Forced to GMT, so the 14-digit result is the same whatever zone the device uses.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String dateString = sdf.format(new Date(getCorrectedTimeMillis()));
        return dateString;
    }

}
