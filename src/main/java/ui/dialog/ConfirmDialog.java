/*
 * Alert dialog with an optional title, a replaceable centre container and confirm/cancel buttons,
 * all laid out from item_dialog_view. The title, button texts and hide flags are plain fields that
 * initViews reads once during onCreate, so they must be set before the dialog is first shown.
 * setContent, by contrast, needs the views that onCreate looks up. Both buttons go through one
 * click handler to the ClickListener and then dismiss. Cancelling by back key or outside touch
 * reaches the same onCancel2 through an OnCancelListener. In the reader's night mode, the
 * background and text colours get an alpha from ColorUtil.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.PinyinUtil;
import app.helper.DensityUtil;
import app.helper.ColorUtil;

import app.util.Tools;

import com.tormedex.AppContext2;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.lib.utils.ColorUtils;

public class ConfirmDialog extends SizedAlertDialog {


    private ClickListener clickListener;

    private TextView titleView;
    private LinearLayout contentContainer;
    private TextView confirmButton;
    private TextView cancelButton;
    private View bottomBar;
    private String titleText;
    private String confirmText;
    private String cancelText;
    private boolean confirmHidden;
    private boolean bottomHidden;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_normal);
        initFlags();
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initFlags();
    }

    /**
     * Called from both constructors; a subclass that overrides it can start with other hide flags.
     */
    protected void initFlags() {
        confirmHidden = false;
        bottomHidden = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android rejects window feature requests once content exists, so the no-title request
        // comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_view);
        initViews();
        // Dialog.dismiss does not fire this listener, so a button click that dismisses does not
        // reach onCancel2 a second time; only a real cancel, such as the back key, does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancel2();
                }
            }
        });
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentContainer = findViewById(R.id.dialog_center_layout);
        bottomBar = findViewById(R.id.tv_bottom);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);

        PinyinUtil.applyHwFont(titleView);
        PinyinUtil.applyHwFont(confirmButton);
        PinyinUtil.applyHwFont(cancelButton);

        // In landscape the root frame gets side margins from dip2px(52) and top/bottom margins
        // from dip2px(8), narrowing the card.
        if (Tools.isLandscape(getContext())) {
            int top = DensityUtil.dip2px(getContext(), 8);
            int marginLeft = DensityUtil.dip2px(getContext(), 52);
            FrameLayout frameLayout = findViewById(R.id.rootView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.setMargins(marginLeft, top, marginLeft, top);
            findViewById(R.id.rootView).setLayoutParams(params);
        }

        // 设置标题
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            // Without a title the container gets top padding from dip2px(24) and bottom padding
            // from dip2px(56); the bottom value is rewritten again below, so only the top padding
            // survives from this branch.
            contentContainer.setPadding(0,
                    DensityUtil.dip2px(getContext(), 24), 0,
                    DensityUtil.dip2px(getContext(), 56));
        }

        // 是否显示确认按钮
        if (confirmHidden) {
            // When only the cancel button remains, it gets wider horizontal padding: 24 instead of
            // 12, each through dip2px.
            confirmButton.setVisibility(View.GONE);
            int padding = DensityUtil.dip2px(getContext(), 24);
            cancelButton.setPadding(padding, 0, padding, 0);
        } else {
            int padding = DensityUtil.dip2px(getContext(), 12);
            cancelButton.setPadding(padding, 0, padding, 0);
        }

        // 设置确认按钮文本
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // 设置取消按钮文本
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        // 底部按钮是否显示
        if (bottomHidden) {
            // The bottom padding follows the button bar, 24 when the bar is gone and 56 when it is
            // shown, while keeping whatever top padding is already set.
            bottomBar.setVisibility(View.GONE);
            contentContainer.setPadding(0,
                    contentContainer.getPaddingTop(), 0,
                    DensityUtil.dip2px(getContext(), 24));
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            contentContainer.setPadding(0,
                    contentContainer.getPaddingTop(), 0,
                    DensityUtil.dip2px(getContext(), 56));
        }

        confirmButton.setOnClickListener(buttonClickHandler);
        cancelButton.setOnClickListener(buttonClickHandler);
        // Night mode draws a rounded white background and recolours both buttons and the title,
        // all with the same alpha from ColorUtil.getAlpha().
        if (ReaderConfig.getInstance(AppContext2.getAppContext()).isNightMode()) {
            int alpha = ColorUtil.getAlpha();
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ColorUtil.applyAlpha(Color.parseColor("#ffffff"), alpha));
            shape.setCornerRadius(DensityUtil.dip2px(getContext(), 11));
            findViewById(R.id.rootView).setBackground(shape);
            confirmButton.setTextColor(ColorUtil.applyAlpha(ColorUtils.getColor(getContext(), R.color.color_100_D0021B), alpha));
            cancelButton.setTextColor(ColorUtil.applyAlpha(ColorUtils.getColor(getContext(), R.color.color_100_D0021B), alpha));
            titleView.setTextColor(ColorUtil.applyAlpha(ColorUtils.getColor(getContext(), R.color.color_100_1A1A1A), alpha));


        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * contentContainer is assigned in initViews, so this works only after onCreate; a null view
     * leaves the existing children in place.
     */
    public void setContent(View view) {
        if (view != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }

    /**
     * Like the text setters, this takes effect only if called before onCreate, because initViews
     * reads the flag once.
     */
    public void hideConfirm() {
        confirmHidden = true;
    }

    public void hideBottom() {
        bottomHidden = true;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Shared by both buttons: the listener learns which button was clicked from its view id, and
     * the dialog is dismissed even when no listener is set.
     */
    private View.OnClickListener buttonClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                switch (v.getId()) {
                    case R.id.confirm:
                        clickListener.onConfirm();
                        break;
                    case R.id.cancel:
                        clickListener.onCancel2();
                        break;
                    default:
                        break;
                }
            }
            dismiss();
        }
    };

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setClickListener(ClickListener listener) {
        if (listener != null) {
            clickListener = listener;
        }
    }

    /**
     * onCancel2 is called both for the cancel button and for cancelation by back key or outside
     * touch.
     */
    public interface ClickListener {
        void onConfirm();

        void onCancel2();
    }

}
