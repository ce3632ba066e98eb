package com.xg.sdk.ad.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import ioscheduler.IoScheduler;
import mainscheduler.MainScheduler;

/**
 * Each method returns the Disposable produced by its scheduler call. Delays are in milliseconds.
 */
public class TaskScheduler {

    public static Disposable runOnIoThread(Runnable task) {
        return MainScheduler.instance().a(task);
    }

    /**
     * This is routed through MainScheduler, just like runOnIoThread.
     */
    public static Disposable runOnIoThreadDelayed(Runnable task, long delayMills) {
        return MainScheduler.instance().a(task, delayMills, TimeUnit.MILLISECONDS);
    }
    
    public static Disposable runOnComputeThread(Runnable task) {
        return IoScheduler.instance().a(task);
    }

    public static Disposable runOnComputeThreadDelayed(Runnable task, long delayMills) {
        return IoScheduler.instance().a(task, delayMills, TimeUnit.MILLISECONDS);
    }
}
