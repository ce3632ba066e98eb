/*
 * Detects when the whole app moves between foreground and background by counting started
 * activities in a static counter: going from 0 to 1 means foreground, and going from 1 to 0 means
 * background. On background it stores the current time in SharedPrefs, unless the top activity is
 * a ReaderActivity whose presenter reports reading, and posts a delayed check on a main-looper
 * handler. On foreground it clears that handler and resets the stored time to -1. If the delayed
 * check finds the stored time older than the timeout, it finishes all activities and ends the
 * process.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.toast.ToastHelper;
import com.tormedex.AppContext2;
import com.tormedex.ActivityStack;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.ReaderModelUtils;

/**
 * App 前后台监听
 */
public class AppLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares one count; started and stopped calls pair up, so it returns
     * to 0 only when no activity is visible.
     */
    private static int activeActivityCount = 0;

    /**
     * 后台超时时长,默认 3 个小时,单位秒(相应,3个小时未打开 app,则关闭 app)
     */
    private Long backgroundTimeoutSeconds = 180 * 60L;
    /**
     * Bound to the main looper, so the timeout Runnable runs on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels any pending check.
     */
    private Handler handler = new Handler(AppContext2.a().getMainLooper());

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after a count of 0 counts as a foreground switch, so switching
        // between activities (the next starts before the previous stops) triggers nothing.
        if (activeActivityCount == 0) {
            Log.d("AppLifeCycle", "应用前台 activity = " + activity.getClass().getSimpleName());
            onAppForeground();
        }
        activeActivityCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount --;
        // Example: one visible activity gives a count of 1; pressing Home stops it, the count
        // drops to 0 and background handling runs once.
        if (activeActivityCount == 0) {
            onAppBackground();
            Log.d("AppLifeCycle", "应用后台=");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Resets the stored time, so a check that is still pending sees no background entry and
        // does not kill the app.
        if(activity instanceof Main2Activity){
            //清空 App 后台时间
            SharedPrefs.getInstance(activity).setAppBackgroundTime(-1L);
        }
    }

    /**
     * app 在前台
     */
    private void onAppForeground() {
        try {
            // Cancels the timeout scheduled by the last background switch, so returning within the
            // timeout keeps the process alive.
            handler.removeCallbacksAndMessages(null);
            SharedPrefs.getInstance(AppContext2.a()).setAppBackgroundTime(-1L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app 在后台
     */
    private void onAppBackground() {
        try {
            // Clears any earlier check before possibly scheduling a new one, so at most one check
            // is pending.
            handler.removeCallbacksAndMessages(null);
            //非阅读页后台
            if (!isOnReadingPage()) {
                //记录 App 后台时间
                SharedPrefs.getInstance(AppContext2.a()).setAppBackgroundTime(System.currentTimeMillis());

                // A non-positive timeout records the time but schedules no kill.
                if (backgroundTimeoutSeconds <= 0) { return; }

                // With the default 180 * 60 = 10800 seconds, the delay is 10,800,000 ms, which is
                // three hours.
                long delay = backgroundTimeoutSeconds * 1000;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecks the stored time when it runs, because it may have been reset to
                        // -1 since the check was posted.
                        if (isBackgroundTimeout()) {
                            killApp();
                        }
                    }
                }, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否后台超时[超时后需要杀 app]
     *
     * @return boolean
     */
    private boolean isBackgroundTimeout() {
        //0 表示后台永不超时
        if (backgroundTimeoutSeconds == 0) {
            return false;
        }
        //进入后台的时间
        Long backTime = SharedPrefs.getInstance(AppContext2.a()).getAppBackgroundTime();
        //未进入后台
        if (backTime <= 0) {
            // A stored value of -1 or 0 means not in background. Otherwise, with the time stored
            // at T, a check at T + 10,800,001 ms exceeds 10800 * 1000 and returns true.
            return false;
        }
        //是否超时
        return System.currentTimeMillis() - backTime > backgroundTimeoutSeconds * 1000;
    }

    /**
     * 是否阅读页面
     *
     * @return boolean
     */
    private boolean isOnReadingPage() {
        // When this is true, onAppBackground records no time and schedules no kill, so reading
        // keeps the app alive indefinitely.
        return ActivityStack.getInstance().getTopActivity() instanceof ReaderActivity && ((ReaderActivity) ActivityStack.getInstance().getTopActivity()).getPresenter().isReading();
    }

    /**
     * 杀 App 进程
     */
    private void killApp() {
        Log.d("AppLifeCycle", "killApp");

        // Toasts, the reader model and all activities are released before the process is killed
        // and exit is called.
        ToastHelper.cancelToast();
        ReaderModelUtils.release();
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
