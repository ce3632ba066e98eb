/*
 * Singleton that reads app and screen values on demand from the application context. The only
 * stored value is the notch height: isNotchScreen writes it and getNotchHeight reads it. System
 * bar sizes are looked up by resource name in the android package.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.tormedex.AppContext2;

import app.util.ScreenUtils;

/**
 * 应用与屏幕的基本参数：包名、系统版本、屏幕宽高、状态栏和导航栏高度、刘海信息。
 * 尺寸单位都是像素，取自 Application 的资源；Application 尚未创建时为 0。
 */
public final class AppConfig2 {

    private static final AppConfig2 INSTANCE = new AppConfig2();

    /** 最近一次 isNotchScreen 测得的刘海高度 */
    private volatile int notchHeight;

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppContext2.getContext();
    }

    /**
     * 包名
     */
    public String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 应用类型，即应用 id（包名），用来选取第三方登录的 key
     */
    public String getAppType() {
        return getPackageName();
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth(context());
    }

    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight(context());
    }

    /**
     * 内容区高度：可用的屏幕高度（不含导航栏）
     */
    public int getContentHeight() {
        return getScreenHeight();
    }

    public int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    /**
     * 导航栏高度；系统没有该尺寸时为 0
     */
    public int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    /**
     * 是否刘海屏：该 Activity 窗口的显示区域有切口（Android 9 及以上，窗口已附着时才能测到）。
     * 测到的刘海高度由 getNotchHeight 返回。
     */
    public boolean isNotchScreen(Context context) {
        int height = 0;
        // Below Android 9, for a non-Activity context, or while the window has no insets yet,
        // height stays 0. The call then returns false and also resets the stored height to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity
                && ((Activity) context).getWindow() != null) {
            View decor = ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // Only the top safe inset counts. A cutout whose top inset is 0, such as one on
                // the side, gives false.
                height = cutout.getSafeInsetTop();
            }
        }
        notchHeight = height;
        return height > 0;
    }

    /**
     * 最近一次 isNotchScreen 测得的刘海高度，未测到为 0
     */
    public int getNotchHeight() {
        return notchHeight;
    }

    private static int systemDimension(String name) {
        Context context = context();
        // With no application context, the system resources still give the framework's values.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when there is no dimension of that name. That case yields 0 here
        // instead of a lookup of a missing resource.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
