package com.raltarex.utils;

import com.xg.sdk.ad.utils.AdLog;

/**
 * The policy engine's log: lines go to the ad SDK's log (AdLog) while the level set by the app
 * (setLogLevel) is above 0; errors always.
 */
public class DexLog {

    private static volatile int level = 1;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String msg) {
        if (level > 0) {
            AdLog.log("AdDex", msg);
        }
    }

    public static void logError(Throwable e) {
        AdLog.logException(e);
    }
}
