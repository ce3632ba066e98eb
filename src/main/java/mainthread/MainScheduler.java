/*
 * A single shared RxJava scheduler that hands all scheduled work to the Android main-thread
 * scheduler, plus a post method for plain Runnables. The two paths are separate: post goes through
 * this class's own lazily made Handler on the main looper, while workers and direct scheduling
 * come from AndroidSchedulers.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 主线程调度器。它本身就是一个 RxJava Scheduler（任务交给 AndroidSchedulers.mainThread()），
 * 所以 getInstance() 既能用于 observeOn，也能用 post(Runnable) 直接往主线程投递任务。
 * mainThread/main/get/getScheduler/instance 都返回同一个实例。
 */
public final class MainScheduler extends Scheduler {

    /**
     * Built eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final MainScheduler INSTANCE = new MainScheduler();

    /** 主线程 Handler，首次 post 时创建 */
    private Handler handler;

    private MainScheduler() {
    }

    public static MainScheduler getInstance() {
        return INSTANCE;
    }

    public static MainScheduler mainThread() {
        return INSTANCE;
    }

    public static MainScheduler main() {
        return INSTANCE;
    }

    public static MainScheduler get() {
        return INSTANCE;
    }

    public static MainScheduler getScheduler() {
        return INSTANCE;
    }

    public static MainScheduler instance() {
        return INSTANCE;
    }

    /**
     * 把任务投递到主线程消息队列末尾执行（即使当前已在主线程，也不会立即执行）
     */
    public void post(Runnable runnable) {
        // A null task is dropped silently rather than posted.
        if (runnable == null) {
            return;
        }
        getHandler().post(runnable);
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // Workers come from the Android main-thread scheduler, so observeOn with this instance
        // delivers on the main thread.
        return AndroidSchedulers.mainThread().createWorker();
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        return AndroidSchedulers.mainThread().scheduleDirect(run, delay, unit);
    }

    /**
     * Synchronized so that two threads posting for the first time at once still create one
     * Handler; it always uses the main looper, whichever thread calls.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
