/*
 * AlertDialog base that makes show and dismiss repeatable and silent: each checks isShowing first
 * and swallows any Throwable. applyWindowSize stretches the window to the display width and to the
 * display height minus a navigation height, anchored bottom-centre. That height comes from
 * AppConfig2, falls back to dip2px(…, 18) when it reports 0, and is 0 for a fullscreen
 * ReaderActivity.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormedex.activity.reader.ReaderActivity;

import app.helper.AppConfig2;
import app.helper.DensityUtil;

public class SizedAlertDialog extends AlertDialog {
    protected SizedAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        try {
            // Skipping an already visible dialog makes a second show a no-op.
            if (!isShowing()) {
                super.show();
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public void dismiss() {
        try {
            // Guarding on isShowing lets callers dismiss twice, as ConfirmDialog's click handler
            // does after DialogWrapper has already dismissed.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable ignored) {
            // ignored
        }
    }

    protected void applyWindowSize() {
        final int offsetVertical = 0;
        final int deltaCountVertical = 1;
        final int deltaCountHorizontal = 1;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            int navigationHeight = getNavigationBarHeight();
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            // With multipliers of 1 and an offset of 0, a 2340-row display and a navigation height
            // of 0 give a window 2340 rows high.
            wl.height = (d.getHeight() - navigationHeight) * deltaCountVertical + offsetVertical;
            wl.width = d.getWidth() * deltaCountHorizontal;
            wl.gravity = Gravity.CENTER_HORIZONTAL + Gravity.BOTTOM; // 设置重力

            window.setAttributes(wl);
        }
    }


    private int getNavigationBarHeight() {
        int navigationHeight;
        if (!(getContext() instanceof ReaderActivity)) {
            navigationHeight = AppConfig2.getInstance().getNavigationBarHeight();
            if (navigationHeight == 0) {
                navigationHeight = DensityUtil.dip2px(getContext(), 18);
            }
        } else {
            // 1024 is the value of FLAG_FULLSCREEN, so this branch runs when the reader window is
            // not fullscreen.
            if ((((ReaderActivity) getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 1024) {
                navigationHeight = AppConfig2.getInstance().getNavigationBarHeight();
                if (navigationHeight == 0) {
                    navigationHeight = DensityUtil.dip2px(getContext(), 18);
                }
            } else {
                navigationHeight = 0;
            }
        }
        return navigationHeight;
    }
}
