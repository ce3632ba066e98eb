/*
 * Inflates one spending-record row into itself. bindData then copies three fields of an
 * ExpensesRecordItemBean into the name, sum and time texts, with no formatting of its own.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.ExpensesRecordBean;
import com.ishugui.R;

/**
 * One row of the spending record: what was bought (the book, else the item), the amount and when.
 */
public class ExpensesRecordView extends LinearLayout {

    private final TextView tvName;
    private final TextView tvSum;
    private final TextView tvTime;

    public ExpensesRecordView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_expenses_record_item, this, true);
        tvName = findViewById(R.id.tv_expenses_name);
        tvSum = findViewById(R.id.tv_expenses_sum);
        tvTime = findViewById(R.id.tv_expenses_time);
    }

    public void bindData(ExpensesRecordBean.ExpensesRecordItemBean bean) {
        // A null or empty bookName falls back to name, so items that are not books still show a
        // label.
        tvName.setText(TextUtils.isEmpty(bean.bookName) ? bean.name : bean.bookName);
        tvSum.setText(bean.consumeSum);
        tvTime.setText(bean.time);
    }
}
