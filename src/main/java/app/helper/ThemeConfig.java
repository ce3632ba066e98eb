/*
 * Reports whether the saved interface style name equals "style1", reading it through
 * UserInfoManager; with no application context available, or any other saved name including an
 * empty one, the answer is false.
 */
package app.helper;

import com.tormedex.AppContext2;

/**
 * 界面风格。风格名由 UserInfoManager.setStyleName 保存（调试页可切换，清空即默认风格）。
 */
public final class ThemeConfig {

    private static final String STYLE1 = "style1";

    private ThemeConfig() {
    }

    /**
     * 是否风格 1：保存的风格名为 "style1"
     */
    public static boolean isStyle1Theme() {
        if (AppContext2.getContext() == null) {
            return false;
        }
        return STYLE1.equals(UserInfoManager.getInstance(AppContext2.getContext()).getStyleName());
    }

    public static boolean isStyle1() {
        return isStyle1Theme();
    }
}
