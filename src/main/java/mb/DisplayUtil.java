/*
 * A static-only holder that forwards the screen-width query unchanged; its private constructor
 * prevents instances.
 */
package mb;

import android.content.Context;

import app.util.ScreenUtils;

/**
 * 屏幕尺寸（另一版本的叫法），交给 ScreenUtils。
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
