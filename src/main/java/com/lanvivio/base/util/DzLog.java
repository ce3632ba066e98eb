package com.lanvivio.base.util;

import com.tormedex.lib.utils.ALog;

/**
 * The sky/task SDK's log: lines go to the app's log (ALog) under the tag "DzSdk".
 */
public class DzLog {

    private static final String TAG = "DzSdk";

    public static void d(String msg) {
        ALog.log(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        ALog.logException(msg, e);
    }
}
