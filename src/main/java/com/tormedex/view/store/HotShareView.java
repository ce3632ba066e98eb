/*
 * Builds a horizontal white row by inflating view_hot_share_item into itself, then fills it from
 * an InfoFlowHotShareBean in bindData. The button's click listener is attached once in the
 * constructor and reads buttonClickListener only when a tap arrives. So setOnButtonClickCallback
 * may be called before or after binding, and a later call replaces the earlier listener.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.ImageLoader;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

/**
 * One row of the hot-share list: the task's icon, title and tip, and its button ("去分享", or
 * greyed once the share is done). A tap on the button goes to the OnShareButtonClickListener.
 */
public class HotShareView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;
    private TextView buttonView;
    private OnShareButtonClickListener buttonClickListener;

    public HotShareView(Context context) {
        this(context, null);
    }

    public HotShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
        // 12 dp in pixels, truncated; the sides get a third more, e.g. at density 3 this is 36 px,
        // so left and right are 48 px and top and bottom 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding + padding / 3, padding, padding + padding / 3, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_hot_share_item, this, true);
        iconView = findViewById(R.id.iv_hot_share_icon);
        titleView = findViewById(R.id.tv_hot_share_title);
        tipView = findViewById(R.id.tv_hot_share_tip);
        buttonView = findViewById(R.id.tv_hot_share_button);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no callback set ignores taps on its button.
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick();
                }
            }
        });
    }

    public void bindData(InfoFlowHotShareBean bean) {
        // The placeholder drawable shows until iconUrl has loaded.
        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), iconView, bean.iconUrl, R.drawable.ic_main_xxl_2);
        titleView.setText(bean.title);
        tipView.setText(bean.tip);
        buttonView.setText(bean.btnTip);
        // Both branches set white text and only the background differs, grey when isFinish() and
        // red otherwise, so binding the same row again with another bean restores the fitting
        // background either way.
        if (bean.isFinish()) {
            buttonView.setBackgroundResource(R.drawable.shape_task_item_btn_gray);
            buttonView.setTextColor(getResources().getColor(R.color.white));
        } else {
            buttonView.setBackgroundResource(R.drawable.shape_task_item_btn_red);
            buttonView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setOnButtonClickCallback(OnShareButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public interface OnShareButtonClickListener {
        void onButtonClick();
    }
}
