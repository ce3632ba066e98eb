/*
 * Base dialog that swallows any Throwable thrown while showing or dismissing, and can stretch its
 * window across the display, anchored at the bottom centre. Both sizing helpers set the window
 * height to the display height minus a navigation-bar height. That height comes from AppConfig2,
 * with a DensityUtil.dip2px(…, 18) fallback when it reports 0. The reader variant uses 0 instead
 * when the context is a ReaderActivity in fullscreen. Subclasses call a helper once the window
 * exists, since each reads and rewrites the current window attributes.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormedex.activity.reader.ReaderActivity;

import app.helper.AppConfig2;
import app.helper.DensityUtil;

public class BaseDialog extends Dialog {


    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public boolean isTransparent() {
        return false;
    }


    @Override
    public void dismiss() {
        // Any Throwable from the platform dismiss is dropped, so dismissing after the owning
        // activity has gone does not reach the caller.
        try {
            super.dismiss();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        // Failures while showing are swallowed; the caller gets no signal that the dialog did not
        // appear.
        try {
            super.show();

        } catch (Throwable ignored) {

        }

    }


    protected void adjustWindowSize() {
        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        int navigationHeight = AppConfig2.getInstance().getNavigationBarHeight();
        // A reported height of 0 is replaced by the value dip2px gives for 18, so a bottom gap is
        // still left for the bar.
        if (navigationHeight == 0) {
            navigationHeight = DensityUtil.dip2px(getContext(), 18);
        }
        final int deltaCountVertical = 1;
        final int deltaCountHorizontal = 1;
        final int offsetVertical = 0;
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // With multipliers of 1 and an offset of 0 this reduces to display height minus navigation
        // height, e.g. 1920 − 126 = 1794 rows, leaving the bar uncovered.
        wl.height = (d.getHeight() - navigationHeight) * deltaCountVertical + offsetVertical;
        wl.width = d.getWidth() * deltaCountHorizontal;
        // The two gravity constants use separate bits, so summing them gives the same value as
        // OR-ing them.
        wl.gravity = Gravity.CENTER_HORIZONTAL + Gravity.BOTTOM; // 设置重力

        window.setAttributes(wl);
    }

    /**
     * 阅读器的特殊处理
     */
    protected void adjustWindowForReader(int deltaCountVertical, int deltaCountHorizontal) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            int navigationHeight;
            if (!(getContext() instanceof ReaderActivity)) {
                navigationHeight = AppConfig2.getInstance().getNavigationBarHeight();
                if (navigationHeight == 0) {
                    navigationHeight = DensityUtil.dip2px(getContext(), 18);
                }
            } else {
                // Inside the reader the bar height is subtracted only when the reader window lacks
                // FLAG_FULLSCREEN; in fullscreen the dialog gets the whole display height.
                if ((((ReaderActivity) getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    navigationHeight = AppConfig2.getInstance().getNavigationBarHeight();
                    if (navigationHeight == 0) {
                        navigationHeight = DensityUtil.dip2px(getContext(), 18);
                    }
                } else {
                    navigationHeight = 0;
                }
            }


            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            // the size arguments are not applied; the window always spans the full display
            wl.height = (d.getHeight() - navigationHeight) * 1;
            wl.width = d.getWidth() * 1;
            wl.gravity = Gravity.CENTER_HORIZONTAL + Gravity.BOTTOM; // 设置重力
            window.setAttributes(wl);
        }
    }

}
