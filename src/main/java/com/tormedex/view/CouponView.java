/*
 * Inflates one coupon row into itself and fills it from a CouponItemBean. bindData sets the texts
 * through format strings and dims the row to half opacity unless the coupon is usable.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.CouponListsBean;
import com.ishugui.R;

/**
 * One row of the coupon list: what the coupon is, its amount and what is left, its end and state
 * (1 usable, 2 used up, 3 expired).
 */
public class CouponView extends LinearLayout {

    private final TextView tvName;
    private final TextView tvAmount;
    private final TextView tvTime;
    private final TextView tvStatus;

    public CouponView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_coupon_item, this, true);
        tvName = findViewById(R.id.tv_coupon_name);
        tvAmount = findViewById(R.id.tv_coupon_amount);
        tvTime = findViewById(R.id.tv_coupon_time);
        tvStatus = findViewById(R.id.tv_coupon_status);
    }

    public void bindData(CouponListsBean.CouponItemBean bean) {
        tvName.setText(bean.des);
        // The remaining amount is the format's first argument and the full amount its second.
        tvAmount.setText(getContext().getString(R.string.coupon_amount_format, bean.remain, bean.amount));
        tvTime.setText(getContext().getString(R.string.coupon_end_format, bean.endTime));
        // Any status other than 2 or 3, including unknown values, gets the usable text.
        int status = bean.status == 2 ? R.string.coupon_status_used : bean.status == 3 ? R.string.coupon_status_expired
                : R.string.coupon_status_usable;
        tvStatus.setText(status);
        // Opacity keys only on status 1, so an unknown status such as 0 shows the usable label but
        // is still dimmed.
        setAlpha(bean.status == 1 ? 1f : 0.5f);
    }
}
