/*
 * Shows a bottom loading dialog with a spinner and a line of text, drops repeated show requests
 * and closes itself 30 seconds after show. The constructor sets the layout, and the overridden
 * setContentView binds the views and the cancel flags. Every show path goes through
 * showDialogSafely, which applies night colours and enforces a one-second gap; dismiss hides the
 * spinner and voids the pending timeout. While the dialog is attached, a content observer on a
 * settings URI changes the bottom padding.
 */
package app.catalog;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ui.dialog.SizedAlertDialog;

import app.helper.ColorUtil;
import app.helper.DensityUtil;

import app.system.SettingsUris;

import app.thread.ThreadUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.reader.model.ReaderConfig;
import com.ishugui.R;

import huawei.widget.HwProgressBar;

public class LoadingDialog extends SizedAlertDialog {

    private TextView titleView;
    private View rootLayout;
    private View contentView;
    private HwProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_load_bottom);

        applyWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intentionally empty: views are set up from the constructor.
    }

    /**
     * View setup runs after every layout is set, so the constructor's call binds titleView,
     * contentView, rootLayout and progressBar before any other method uses them.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initDialogFlags();
        initExtra();

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.loading_text);
        rootLayout = findViewById(R.id.layout);
        contentView = findViewById(R.id.layout_content_view);
        progressBar = (HwProgressBar) findViewById(R.id.loadingview);
        // FLAG_NOT_FOCUSABLE keeps key input focus away from this window, so key events go to the
        // window behind it.
        if (this.getWindow() != null) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void initDialogFlags() {
        // Back and a touch outside both cancel the dialog, and cancel goes through dismiss, which
        // also voids the timeout.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initExtra() {

    }

    private Runnable autoDismissTask;

    @Override
    public void show() {
        showDialogSafely();
        // dismiss automatically after 30 seconds
        autoDismissTask = new Runnable() {
            @Override
            public void run() {
                // Each show stores a new task, so an older task finds the field pointing elsewhere
                // and does nothing, and dismiss nulls the field. Example: show at 0 s and again at
                // 10 s; the first task fires at 30 s and is ignored, and the second dismisses at
                // 40 s if the dialog is still showing.
                if (autoDismissTask == this && isShowing()) {
                    LoadingDialog.this.dismiss();
                }
            }
        };
        ThreadUtils.postDelayed(autoDismissTask, 30000);
    }

    /**
     * Same as show, but it arms no new timeout, so only a task left from an earlier show call can
     * close the dialog automatically.
     */
    public void showLoadingState() {
        showDialogSafely();
    }

    public void updateLoadingState() {
        showDialogSafely();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        autoDismissTask = null;
        progressBar.setVisibility(View.GONE);
    }

    public void setLoadingText(CharSequence message) {
        titleView.setText(message);
    }

    /**
     * The text under the spinner: this layout has no place for AlertDialog's own message.
     */
    @Override
    public void setMessage(CharSequence message) {
        setLoadingText(message);
    }

    // 上次弹出loading时间
    private long lastShowTime;

    private void showDialogSafely() {
        applyTheme();
        try {
            long time = System.currentTimeMillis();
            // ignore repeated show requests within one second
            if ( (time - lastShowTime) > 1000) {
                // Example: with the last show at 5000 ms, a call at 5800 ms gives 800, which is
                // not over 1000, so it is skipped; a call at 6001 ms shows. lastShowTime starts at
                // 0, so the first call passes. The time is recorded only when super.show does not
                // throw, so a failed attempt leaves the next one free to try.
                super.show();
                lastShowTime = time;
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Acts only in night mode. The content gets a white background with 11dp rounded corners and
     * the text a dark colour, both at ColorUtil's alpha. It runs on every show attempt, including
     * ones the one-second check drops.
     */
    private void applyTheme() {
        boolean isNight = ReaderConfig.getInstance(AppContext2.getAppContext()).isNightMode();
        if (isNight) {
            int alpha = ColorUtil.getAlpha();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ColorUtil.applyAlpha(Color.parseColor("#ffffff"), alpha));
            gradientDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 11));
            contentView.setBackground(gradientDrawable);

            titleView.setTextColor(ColorUtil.applyAlpha(ColorUtils.getColor(getContext(), R.color.color_100_1A1A1A), alpha));
        }
    }

    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updatePadding();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Uri uri = SettingsUris.getSettingUri();
            // Registered with notifyForDescendants true, so changes under this URI also trigger
            // the padding update. Registration errors are ignored.
            getContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception ignored) {

        }
    }

    private void updatePadding() {
        // Padding is zero when the setting is on and 30dp at the bottom otherwise. This runs only
        // from change notifications.
        if (SettingsUris.isSettingEnabled(getContext())) {
            rootLayout.setPadding(0, 0, 0, 0);
        } else {
            rootLayout.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 30));
        }
    }
}
