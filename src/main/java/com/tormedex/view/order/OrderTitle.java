/*
 * Displays a pack order's title, original price, price to pay and balance from one inflated
 * layout. setData fills the four text fields, skipping any null or empty value so the text already
 * shown stays.
 */
package com.tormedex.view.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.PinyinUtil;

public class OrderTitle extends LinearLayout {

    private TextView titleView;
    private TextView costPriceView;
    private TextView payPriceTipView;
    private TextView payPriceView;
    private TextView balanceView;

    public OrderTitle(Context context) {
        this(context, null);
    }

    public OrderTitle(Context context, AttributeSet attrs) {
        // The constructor chain ends in the three-argument form with a default style attribute of
        // 0.
        this(context, attrs, 0);
    }

    public OrderTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Full width and content height, with children stacked vertically.
        setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        setOrientation(VERTICAL);

        // With attachToRoot set to true, the inflated views become children of this layout, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.pack_order_title, this, true);

        titleView = findViewById(R.id.tv_title);
        costPriceView = findViewById(R.id.tv_cost_price);
        payPriceTipView = findViewById(R.id.tv_tv_pay_price_tip);
        payPriceView = findViewById(R.id.tv_pay_price);
        balanceView = findViewById(R.id.tv_balance);

        // applyHwFont runs on the title and both pay-price views; costPriceView and balanceView
        // keep the layout's font.
        PinyinUtil.applyHwFont(titleView);
        PinyinUtil.applyHwFont(payPriceTipView);
        PinyinUtil.applyHwFont(payPriceView);
    }

    /**
     * payPriceTipView is not set here, so it keeps its layout text.
     */
    public void setData(String title, String costPrice, String payPrice, String balance) {
        setTextIfNotEmpty(titleView, title);
        setTextIfNotEmpty(costPriceView, costPrice);
        setTextIfNotEmpty(payPriceView, payPrice);
        setTextIfNotEmpty(balanceView, balance);
    }

    private void setTextIfNotEmpty(TextView textView, String text) {
        // A missing view or an empty string leaves the current text in place, so passing null
        // cannot clear a field.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
