/*
 * Shows a tappable batch-purchase rule link as a padded full-width row. Tapping it opens
 * CenterDetailActivity with the rule URL from ServerConfig and a localized title. The constructor
 * inflates the layout before attaching the listener, because the listener goes on the inflated
 * text view.
 */
package com.tormedex.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net2.ServerConfig;

import com.tormedex.activity.CenterDetailActivity;
import com.ishugui.R;

import app.helper.DensityUtil;

public class LotOrderRuleView extends RelativeLayout {

    private Context context;
    private TextView ruleView;

    public LotOrderRuleView(Context context) {
        this(context, null);
    }

    public LotOrderRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
        initData();
        initListeners();
    }

    private void initLayout() {
        // Padding is 20dp above and below and 16dp on both sides, converted to pixels for the
        // screen density.
        int topPadding = DensityUtil.dip2px(context, 20);
        int bottomPadding = DensityUtil.dip2px(context, 20);
        int leftPadding = DensityUtil.dip2px(context, 16);
        int rightPadding = leftPadding;
        // AbsListView.LayoutParams let this row be placed in a ListView or similar adapter view at
        // full width.
        setLayoutParams(new AbsListView.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // The layout is inflated into this view, so ruleView is one of its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_lot_order_rule, this);
        ruleView = contentView.findViewById(R.id.tv_lot_order_rule);
    }


    private void initData() {

    }

    private void initListeners() {
        ruleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //批量购买规则
                CenterDetailActivity.show(getContext(), ServerConfig.getLotOrderRuleUrl(),
                        getResources().getString(R.string.str_lot_download_rule));
            }
        });
    }
}
