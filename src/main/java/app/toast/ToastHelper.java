/*
 * Shows short or long toasts from plain text or string resources, and builds each toast inside
 * work posted through MainScheduler rather than on the calling thread. Every public show method
 * ends in showToastWithDuration, either directly or through showToastResource, which first
 * resolves the resource to text. The posted work creates a CustomToast, colours its message and
 * background from the reader's night-mode or dark-theme setting, centres it and shows it. The most
 * recently built toast is kept in a static field so that cancelToast can dismiss it.
 */
package app.toast;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import mainthread.MainScheduler;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.reader.model.ReaderConfig;
import com.ishugui.R;

public final class ToastHelper {

    public static void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(@StringRes int resId) {
        showToastResource(resId, Toast.LENGTH_LONG);
    }

    /**
     * 短时间显示文字
     */
    public static void show(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示字符串资源
     */
    public static void showShort(@StringRes int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showRes(@StringRes int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(@StringRes int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示错误提示（与普通提示样式相同）
     */
    public static void showError(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing when there is no application context. The resource text is turned into a
     * String, so any styling spans are dropped. An unknown id throws Resources.NotFoundException
     * here, before anything is posted.
     */
    private static void showToastResource(@StringRes int resId, int duration) {
        if (AppContext2.getContext() != null) {
            CharSequence text = AppContext2.getContext().getResources().getText(resId);
            showToastWithDuration(text.toString(), duration);
        }
    }

    /**
     * Every request is logged, even an empty one. Null or empty text returns before anything is
     * posted.
     */
    private static void showToastWithDuration(final CharSequence text, final int duration) {
        ALog.log("ToastAlone str=" + text);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        MainScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The night background is the default. Only the light branch below switches it to
                // shape_hw_dialog.
                int resourceId = R.drawable.shape_hw_dialog_nignt;
                Context context = AppContext2.getContext();
                try {
                    if (context != null) {
                        // Each run replaces currentToast without cancelling the toast it held, so
                        // cancelToast only reaches the latest one.
                        currentToast = CustomToast.create(AppContext2.getContext(), text, duration);
                        TextView v = (TextView) currentToast.getView().findViewById(android.R.id.message);
                        int textColor;
                        // Night mode is checked first, so it wins when dark theme is also set.
                        if (ReaderConfig.getInstance(AppContext2.getContext()).isNightMode()) {
                            textColor = 0xFFF1E8D8;
                        } else if (ReaderConfig.getInstance(AppContext2.getContext()).isDarkTheme()) {
                            textColor = 0xFFFFFFFF;
                        } else {
                            textColor = 0xFF000000;
                            resourceId = R.drawable.shape_hw_dialog;
                        }
                        v.setTextColor(textColor);
                        // Clears any text shadow on the message TextView.
                        v.setShadowLayer(0, 0, 0, 0);
                        currentToast.getView().setBackground(ColorUtils.getDrawable(AppContext2.getContext(), resourceId));
                        currentToast.setGravity(Gravity.CENTER, 0, 0);
                        currentToast.show();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Set inside the posted work and cleared by cancelToast.
     */
    private static CustomToast currentToast;

    /**
     * A call made before the posted work has run finds nothing to cancel, so a toast requested
     * just before can still appear afterwards.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }
}
