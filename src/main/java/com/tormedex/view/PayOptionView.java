/*
 * Inflates one pay-option row and fills it through chained setters that each return this.
 * setPayOption fills the texts and price from one option, and setBottomStyle clears the option and
 * hides every price. The coin setters store their flag and rerun showPrice, so they may come
 * before or after setPayOption. The button tap passes the current option to the listener.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;

/**
 * One pay option of the free-VIP pay panel: its duration, its price (after the coin deduction
 * when that is on and checked) and its button. The bottom style is the row that continues reading
 * instead of paying. Set up through the chained setters.
 */
public class PayOptionView extends LinearLayout {

    /** Told of a tap on the row's button, with the row's option (null for the bottom style). */
    public interface PayOptionListener {
        void onPayOptionClick(FreeVipPayInfoBean.PayOptionsBean payOptionBean);
    }

    private final TextView titleView;
    private final TextView descView;
    private final TextView priceView;
    private final TextView originPriceView;
    private final TextView buttonView;
    private FreeVipPayInfoBean.PayOptionsBean payOption;
    private PayOptionListener listener;
    /**
     * The deducted price is shown only when both this and useCoinChecked are true.
     */
    private boolean coinDeductionEnabled;
    private boolean useCoinChecked;

    public PayOptionView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_pay_option_item, this, true);
        titleView = findViewById(R.id.tv_pay_option_title);
        descView = findViewById(R.id.tv_pay_option_desc);
        priceView = findViewById(R.id.tv_pay_option_price);
        originPriceView = findViewById(R.id.tv_pay_option_origin_price);
        buttonView = findViewById(R.id.tv_pay_option_button);
        // setFlags replaces every paint flag with strike-through plus anti-alias, so the original
        // price shows crossed out.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayOptionClick(payOption);
                }
            }
        });
    }

    public PayOptionView setPayOption(FreeVipPayInfoBean.PayOptionsBean option) {
        payOption = option;
        // option must not be null, since its fields are read directly.
        titleView.setText(option.durationDesc);
        descView.setText(option.discountDesc);
        // The discount line is hidden when its text is null or empty.
        descView.setVisibility(TextUtils.isEmpty(option.discountDesc) ? GONE : VISIBLE);
        // A missing button text falls back to the default buy string.
        buttonView.setText(TextUtils.isEmpty(option.btnDesc) ? getContext().getString(R.string.pay_option_buy) : option.btnDesc);
        showPrice();
        return this;
    }

    /** The row that continues reading (with ads) instead of paying. */
    public PayOptionView setBottomStyle() {
        // With the option cleared, showPrice returns at once, so later coin setters leave the
        // hidden prices alone.
        payOption = null;
        titleView.setText(R.string.pay_option_continue_title);
        descView.setVisibility(GONE);
        priceView.setVisibility(GONE);
        originPriceView.setVisibility(GONE);
        buttonView.setText(R.string.pay_option_continue);
        return this;
    }

    public PayOptionView setBackgroundRes(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    public PayOptionView setCoinDeductionEnabled(boolean enabled) {
        coinDeductionEnabled = enabled;
        showPrice();
        return this;
    }

    public PayOptionView setReaderStyle(boolean readerStyle) {
        // Only the title's color changes with the style.
        int color = getResources().getColor(readerStyle ? R.color.color_100_7c7c7c : R.color.color_100_333333);
        titleView.setTextColor(color);
        return this;
    }

    public PayOptionView setUseCoinChecked(boolean checked) {
        useCoinChecked = checked;
        showPrice();
        return this;
    }

    public PayOptionView setPayActionListener(PayOptionListener listener) {
        this.listener = listener;
        return this;
    }

    private void showPrice() {
        if (payOption == null) {
            return;
        }
        // Both flags true picks getZzRmbGj, otherwise getBeforeDikouGj; deduction enabled but
        // unchecked still shows the pre-deduction price.
        String price = coinDeductionEnabled && useCoinChecked ? payOption.getZzRmbGj() : payOption.getBeforeDikouGj();
        priceView.setText("¥" + price);
        // The comparison is on text, so the crossed-out price shows whenever the two strings
        // differ; "9.9" and "9.90" count as different.
        boolean discounted = !TextUtils.equals(price, payOption.originalPrice);
        originPriceView.setText("¥" + payOption.originalPrice);
        originPriceView.setVisibility(discounted ? VISIBLE : GONE);
    }
}
