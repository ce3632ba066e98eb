/*
 * Gives static access to the IO scheduler. Nothing is cached or kept here: each call goes straight
 * to Schedulers.io().
 */
package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * IO 线程调度器，即 RxJava 的 Schedulers.io()。调用方用来 subscribeOn 网络和文件操作，
 * 或经 scheduleDirect 直接提交任务。各方法是同一个调度器的不同叫法。
 */
public final class IoScheduler {

    /**
     * Because the constructor is private, the class is never instantiated and only its static
     * methods are used.
     */
    private IoScheduler() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler getInstance() {
        return Schedulers.io();
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler instance() {
        return Schedulers.io();
    }
}
