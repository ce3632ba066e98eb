/*
 * Shows one VIP pay record as a row: the constructor inflates view_record_item into this layout
 * and keeps its three text views, and bind copies a record's buttonDes, orderTime and orderAmount
 * into them.
 */
package app.vip.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.FreeVipPayRecordBean;
import com.ishugui.R;

/**
 * One VIP purchase of the VIP pay records: what was opened, when, what it cost.
 */
public class ItemRecordView extends LinearLayout {

    private final TextView titleView;
    private final TextView timeView;
    private final TextView amountView;

    public ItemRecordView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Passing true attaches the inflated layout as this view's child, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_record_item, this, true);
        titleView = findViewById(R.id.tv_record_title);
        timeView = findViewById(R.id.tv_record_time);
        amountView = findViewById(R.id.tv_record_amount);
    }

    /**
     * Each call overwrites all three texts, so a row can be bound again to another record.
     */
    public void bind(FreeVipPayRecordBean.FreeVipPayRecordItemBean bean) {
        titleView.setText(bean.buttonDes);
        timeView.setText(bean.orderTime);
        amountView.setText(bean.orderAmount);
    }
}
