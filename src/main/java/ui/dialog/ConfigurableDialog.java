/*
 * Confirm dialog whose window placement and optional content view come from a Builder. The
 * constructors copy the builder's values into fields. onCreate then lets ConfirmDialog inflate its
 * layout, swaps in the content view, and applies gravity, offsets, size, outside-touch cancelation
 * and the window animation. A fresh builder starts with bottom gravity, the dialog_normal
 * animation style and no cancel on outside touch.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ishugui.R;

public class ConfigurableDialog extends ConfirmDialog {
    private int width;
    private int height;
    private int x;
    private int y;
    private View contentView;
    private int gravity;
    private int windowAnimations;
    private boolean cancelable;

    protected ConfigurableDialog(Builder builder) {
        super(builder.context);
        readBuilder(builder);
    }

    protected ConfigurableDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        readBuilder(builder);
    }


    /**
     * Values are copied once at construction, so changing the builder afterwards does not affect a
     * dialog already built from it.
     */
    private void readBuilder(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.y = builder.y;
        this.x = builder.x;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
        this.gravity = builder.gravity;
        this.windowAnimations = builder.windowAnimations;
    }

    /**
     * super.onCreate must run first: setContent writes into the container that ConfirmDialog's
     * onCreate looks up, and initWindow follows so its attributes apply on top of the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null) {
            setContent(contentView);
        }
        initWindow();
    }


    private void initWindow() {
        // Only touches outside the window are governed by this flag; it is not passed to
        // setCancelable.
        setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = gravity;
            lp.x = x;
            lp.y = y;
            // A non-positive height falls back to WRAP_CONTENT and a non-positive width to
            // FILL_PARENT, so the builder's default of 0 gives a full-width window as tall as its
            // content.
            if (height > 0) {
                lp.height = height;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            if (width > 0) {
                lp.width = width;
            } else {
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(windowAnimations);
        }
    }

    public static final class Builder {
        private View contentView;
        /**
         * Offsets start at -1 and are copied unchanged into the window's x and y.
         */
        private int x = -1;
        private int y = -1;
        private int width;
        private int height;
        private Context context;
        private int gravity;
        private int windowAnimations;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
            this.gravity = Gravity.BOTTOM;
            this.windowAnimations = R.style.dialog_normal;
            this.cancelable = false;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }


        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call returns a new dialog built with ConfirmDialog's default theme, whatever
         * gravity has been set.
         */
        public ConfigurableDialog build() {
            if (gravity != -1) {
                return new ConfigurableDialog(this);
            }
            return new ConfigurableDialog(this);
        }
    }
}
