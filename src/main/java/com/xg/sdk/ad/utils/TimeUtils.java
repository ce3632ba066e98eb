package com.xg.sdk.ad.utils;

/**
 * Time stamps the ad requests carry.
 */
public class TimeUtils {

    /** Milliseconds since the epoch, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
