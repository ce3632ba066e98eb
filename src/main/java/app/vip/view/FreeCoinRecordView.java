/*
 * Inflates view_record_item into itself once, at construction, and keeps its three TextViews.
 * bindData overwrites all three from one record bean, so the same view can be rebound to another
 * record.
 */
package app.vip.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.FreeCoinRecordBean;
import com.ishugui.R;

/**
 * One gold movement of the coin records: what it was for, when, how much (signed).
 */
public class FreeCoinRecordView extends LinearLayout {

    private final TextView titleView;
    private final TextView timeView;
    private final TextView amountView;

    public FreeCoinRecordView(Context context) {
        super(context);
        // Set here so the row fills its parent's width even when it is added without layout
        // params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_record_item, this, true);
        titleView = findViewById(R.id.tv_record_title);
        timeView = findViewById(R.id.tv_record_time);
        amountView = findViewById(R.id.tv_record_amount);
    }

    public void bindData(FreeCoinRecordBean.FreeCoinRecordItemBean bean) {
        titleView.setText(bean.sceneDesc);
        // Date and time share one TextView, joined by a single space.
        timeView.setText(bean.cdate + " " + bean.ctime);
        amountView.setText(bean.amount);
    }
}
