/*
 * Runs a looper on its own thread and exposes the handler a subclass builds there, so decode
 * messages are handled off the caller's thread; a latch makes getHandler block until run has
 * created that handler.
 */
package com.huawei.walletapi.ui.capture.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public abstract class CaptureDecodeThread extends Thread {

    private final BaseCaptureActivity activity;
    private final CountDownLatch handlerReady;
    private Handler handler;

    public CaptureDecodeThread(BaseCaptureActivity activity) {
        super("DecodeThread");
        this.activity = activity;
        handlerReady = new CountDownLatch(1);
    }

    public abstract DecodeHandler createHandler(BaseCaptureActivity activity);

    public final Handler getHandler() {
        try {
            // Blocks until run counts down; an interrupt ends the wait early, in which case
            // handler can still be null.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Built after Looper.prepare so the handler binds to this thread's looper, and before
        // countDown so released waiters see it set.
        handler = createHandler(activity);
        handlerReady.countDown();
        Looper.loop();
    }

}
