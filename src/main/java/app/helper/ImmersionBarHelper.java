/*
 * Builds a preconfigured ImmersionBar with dark status-bar font and the given status and
 * navigation bar colors, plus an optional tag, which the caller still has to init.
 */
package app.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 沉浸式状态栏工具类
 */
public class ImmersionBarHelper {

    /**
     * 创建沉浸式状态栏对象（未调用init）
     *
     * @param activity         当前activity
     * @param statusBarColorId 状态栏颜色Id
     * @param navigationBarId  底部navigationBar颜色Id
     */
    public static ImmersionBar createImmersionBar(Activity activity,
                                                  int statusBarColorId,
                                                  int navigationBarId,
                                                  String tag) {
        // For the device model "SK3-02" no bar is built and null is returned, so callers must
        // null-check the result.
        if (TextUtils.equals(ChannelConfig.getInstance().getModel(), "SK3-02")) {
            return null;
        }
        ImmersionBar immersionBar = ImmersionBar.with(activity)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(navigationBarId)
                .statusBarColor(statusBarColorId);

        // A null or empty tag adds none.
        if (!TextUtils.isEmpty(tag)) {
            immersionBar.addTag(tag);
        }
        return immersionBar;
    }
}
