/*
 * Static holder for process-wide state: the Context that RequestSigner.sign reads, and boolean
 * switches set through static setters.
 */
package app.context;

import android.content.Context;

/**
 * 应用级共享状态：存放应用 Context 引用与若干开关。
 */
public class AppContext2 {
    /**
     * Volatile, so a Context set on one thread is seen by later reads on another; it stays null
     * until setContext runs.
     */
    private static volatile Context context = null;
    private static volatile boolean enabled = false;
    private static boolean secure = false;
    private static boolean logging = true;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取 Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 设置 Context
     */
    public static void setContext(Context context2) {
        context = context2;
    }

    public static void setSecure(boolean b) {
        secure = b;
    }
}
