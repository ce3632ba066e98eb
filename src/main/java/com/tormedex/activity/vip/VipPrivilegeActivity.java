/*
 * Shows the full list of VIP benefits from a fixed layout. launch passes no data, and the only
 * behaviour is the title's left button, which closes the screen.
 */
package com.tormedex.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * What a VIP gets, in full.
 */
public class VipPrivilegeActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VipPrivilegeActivity.class));
        showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up the title bar in this layout, so it must be set first.
        setContentView(R.layout.activity_vip_privilege);
    }

    @Override
    protected void initView() {
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends this screen and returns to the one that launched it.
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "VipPrivilegeActivity";
    }
}
