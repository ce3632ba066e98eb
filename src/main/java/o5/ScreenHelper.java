/*
 * Gives screen width, height and status bar height in pixels through one shared instance; every
 * getter reads the matching value from AppConfig2's instance on each call and stores nothing
 * itself.
 */
package o5;

import app.helper.AppConfig2;

/**
 * 屏幕参数（另一版本的叫法），交给 AppConfig2。单位为像素。
 */
public final class ScreenHelper {

    private static final ScreenHelper INSTANCE = new ScreenHelper();

    private ScreenHelper() {
    }

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return AppConfig2.getInstance().getScreenWidth();
    }

    public int getScreenHeight() {
        return AppConfig2.getInstance().getScreenHeight();
    }

    public int getStatusBarHeight() {
        return AppConfig2.getInstance().getStatusBarHeight();
    }

    /**
     * 系统栏（状态栏）高度
     */
    public int getSystemBarHeight() {
        // Returns the same value as getStatusBarHeight.
        return AppConfig2.getInstance().getStatusBarHeight();
    }
}
