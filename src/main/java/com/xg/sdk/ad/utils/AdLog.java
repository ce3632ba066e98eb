package com.xg.sdk.ad.utils;

import com.tormedex.lib.utils.ALog;

/**
 * The ad SDK's log: lines go to the app's log (ALog) under the tag "AdSdk" while debug is on.
 */
public class AdLog {

    private static final String TAG = "AdSdk";

    private static volatile boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            ALog.log(tag, msg);
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void logException(Throwable e) {
        if (debug) {
            ALog.logException(e);
        }
    }
}
