/*
 * Writes pay-engine messages to the Android log under one tag, with stack traces at warning level.
 */
package com.dalreren.recharge.utils;

import android.util.Log;

/**
 * Log of the pay engine (tag "PayLog").
 */
public class PayLog {

    private static final String TAG = "PayLog";

    public static void d(String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
