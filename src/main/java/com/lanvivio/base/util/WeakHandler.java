/*
 * Wraps a Handler bound to the main looper, so messages and runnables run on the UI thread
 * whichever thread posts them. Each method only forwards to that handler.
 */
package com.lanvivio.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-looper Handler whose optional callback handles the messages.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Empty messages reach this callback. Without one, the plain Handler's default handleMessage
     * ignores them.
     */
    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}
