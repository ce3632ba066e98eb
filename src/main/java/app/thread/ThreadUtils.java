/*
 * Every background entry point funnels into runInBackground or runInBackgroundDelayed, which
 * submit the task to RxJava's io scheduler and discard the returned handle. The delayed
 * main-thread variants all go through scheduleDelayed. No method keeps state or a reference to the
 * task after handing it off, so any of them may be called from any thread.
 */
package app.thread;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import mainthread.MainScheduler;

/**
 * 线程工具：后台任务交给 RxJava 的 IO 线程池，主线程任务交给 MainScheduler。
 * 延时单位都是毫秒。
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    // ---------------------------------------------------------------- 后台线程

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        runInBackground(runnable);
    }

    /**
     * 在后台线程执行一个网络请求
     */
    public static void executeRequest(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        runInBackground(runnable);
    }

    /**
     * A null runnable is dropped here instead of reaching the scheduler. The Disposable from
     * scheduleDirect is thrown away, so a task started this way cannot be cancelled.
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Schedulers.io().scheduleDirect(runnable);
    }

    /**
     * 延时后在后台线程执行
     */
    public static void runInBackgroundDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        Schedulers.io().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    // ---------------------------------------------------------------- 主线程

    /**
     * 投递到主线程执行
     */
    public static void runOnMainThread(Runnable runnable) {
        MainScheduler.getInstance().post(runnable);
    }

    /**
     * 延时后在主线程执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Returns nothing, so a task posted through this method or runOnMainDelayed cannot be
        // cancelled. Call scheduleDelayed when the caller may need to cancel.
        scheduleDelayed(runnable, delayMillis);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        scheduleDelayed(runnable, delayMillis);
    }

    /**
     * 延时后在主线程执行；返回的 Disposable 可在执行前取消
     */
    public static Disposable scheduleDelayed(Runnable runnable, long delayMillis) {
        // Returns null rather than a Disposable for a null runnable, so callers that dispose the
        // result must check for null first.
        if (runnable == null) {
            return null;
        }
        return MainScheduler.getInstance().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
