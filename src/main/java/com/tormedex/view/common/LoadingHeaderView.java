package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The bar shown on top of a list while there is no network: it says so and keeps the list below
 * usable.
 */
public class LoadingHeaderView extends TextView {

    public LoadingHeaderView(Context context) {
        this(context, null);
    }

    public LoadingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFF3E0);
        setTextColor(Color.parseColor("#FF666666"));
        setTextSize(13);
        setText(R.string.ui_base_status_net_error);
    }
}
