/*
 * Inflates view_info_flow_item into a horizontal white row and keeps the four child views it finds
 * there. bindData then copies an InfoFlowListBean's title, tips1, tip2 and imageUrl into them. The
 * row stores nothing else, so it can be bound again with another bean at any time.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.ImageLoader;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;

/**
 * One article of the info flow: its title, its two tips and its picture on the right.
 */
public class InfoFlowView extends LinearLayout {

    private TextView titleView;
    private TextView tipOneView;
    private TextView tipTwoView;
    private ImageView imageView;

    public InfoFlowView(Context context) {
        this(context, null);
    }

    public InfoFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
        // 16 dp in pixels, truncated; top and bottom get half, e.g. at density 2 this is 32 px
        // left and right and 16 px top and bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_info_flow_item, this, true);
        titleView = findViewById(R.id.tv_info_flow_title);
        tipOneView = findViewById(R.id.tv_info_flow_tip1);
        tipTwoView = findViewById(R.id.tv_info_flow_tip2);
        imageView = findViewById(R.id.iv_info_flow_image);
    }

    public void bindData(InfoFlowListBean bean) {
        titleView.setText(bean.title);
        tipOneView.setText(bean.tips1);
        tipTwoView.setText(bean.tip2);
        // The picture loads after the texts are set and shows the placeholder until it arrives.
        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), imageView, bean.imageUrl, R.drawable.ic_main_xxl_2);
    }
}
