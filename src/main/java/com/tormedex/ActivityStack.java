/*
 * A singleton lifecycle callback that keeps weak references to live activities in creation order,
 * plus one to the last resumed activity. Every access to these is synchronized on the instance.
 * Weak references keep the list from holding onto activities that have gone, and remove prunes
 * cleared entries each time it runs.
 */
package com.tormedex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建且未销毁的 Activity，按创建顺序排列。
 * Application.onCreate 中以 registerActivityLifecycleCallbacks(ActivityStack.getInstance()) 注册。
 * <p>
 * getTopActivity 是最后创建的；getCurrentActivity 是最后一个进入前台（onResume）的，
 * 它已销毁时退回到栈顶。
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Oldest first. Cleared references can remain here until the next create or destroy prunes
     * them.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private WeakReference<Activity> resumed;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * 栈顶（最后创建的）Activity；没有时为 null
     */
    public synchronized Activity getTopActivity() {
        // Scans from the newest end and skips cleared references, so an activity collected without
        // a destroy callback is passed over.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 当前（最后进入前台的）Activity；没有时取栈顶
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = resumed == null ? null : resumed.get();
        // An activity that was resumed but never recorded as created, such as one created before
        // registration, is not returned here.
        if (activity != null && contains(activity)) {
            return activity;
        }
        return getTopActivity();
    }

    /**
     * 结束所有记录中的 Activity（从栈顶开始）
     */
    public void finishAll() {
        // The list is emptied before any finish call, so the destroy callbacks that follow find
        // nothing to remove. An activity that is already finishing is left alone.
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity != null) {
                    toFinish.add(activity);
                }
            }
            activities.clear();
            resumed = null;
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private boolean contains(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return true;
            }
        }
        return false;
    }

    private void remove(Activity activity) {
        // Iterates backwards so each removal does not shift indices not yet visited. Cleared
        // references are dropped on the way too.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null || item == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps a single entry per activity even if the callback fires twice for
        // the same instance.
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only destroy clears this reference; pause does not, so the current activity may already
        // be in the background.
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        remove(activity);
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }
}
