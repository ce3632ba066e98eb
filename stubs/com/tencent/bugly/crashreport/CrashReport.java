/*
 * Stand-in for the Bugly crash-report SDK (a service that is not rebuilt here): a caught exception
 * the app reports is written to the log.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
