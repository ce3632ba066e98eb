/*
 * Wraps two scheduler singletons in static helpers that each submit a Runnable and return the
 * Disposable that cancels it. The main-thread calls and runOnIoThread submit to MainScheduler,
 * while the compute calls submit to IoScheduler.
 */
package com.xg.sdk.ad.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import scheduler.IoScheduler;
import mainthread.MainScheduler;

public class TaskScheduler {

    public static Disposable runOnIoThread(Runnable task) {
        return MainScheduler.instance().scheduleDirect(task);
    }

    /**
     * This is routed through MainScheduler, just like runOnMainThread.
     */
    public static Disposable runOnMainThreadDelayed(Runnable task, long delayMills) {
        return MainScheduler.instance().scheduleDirect(task, delayMills, TimeUnit.MILLISECONDS);
    }
    
    public static Disposable runOnComputeThread(Runnable task) {
        return IoScheduler.instance().scheduleDirect(task);
    }

    /**
     * The delay is counted in milliseconds, so 500 waits half a second before the task is handed
     * to IoScheduler.
     */
    public static Disposable runOnComputeThreadDelayed(Runnable task, long delayMills) {
        return IoScheduler.instance().scheduleDirect(task, delayMills, TimeUnit.MILLISECONDS);
    }

    public static Disposable runOnMainThread(Runnable task) {
        return MainScheduler.instance().scheduleDirect(task);
    }
}
