/*
 * Shows the VIP period that a paid order bought. launch copies the order bean's startTime and
 * deadLine into the Intent under the same keys that initView reads back, so the key names in both
 * places must match. The title's left button closes the screen.
 */
package com.tormedex.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalreren.recharge.netbean.VipOrdersResultBean;
import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * Shown only after the server answered a VIP order as paid: the new VIP period.
 */
public class VipOpenSuccessActivity extends BaseActivity {

    public static void launch(Activity activity, VipOrdersResultBean bean) {
        Intent intent = new Intent(activity, VipOpenSuccessActivity.class);
        intent.putExtra("startTime", bean.startTime);
        intent.putExtra("deadLine", bean.deadLine);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up its views with findViewById in this layout, so the layout must be set
        // before initView runs.
        setContentView(R.layout.activity_vip_open_success);
    }

    @Override
    protected void initView() {
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView date = findViewById(R.id.tv_vip_date);
        String start = getIntent().getStringExtra("startTime");
        String end = getIntent().getStringExtra("deadLine");
        // A missing extra becomes an empty string, so the format string still gets both arguments;
        // with neither extra present, the text is the template with blanks.
        date.setText(getString(R.string.vip_open_success_date, start == null ? "" : start, end == null ? "" : end));
    }

    @Override
    public String getTagName() {
        return "VipOpenSuccessActivity";
    }
}
