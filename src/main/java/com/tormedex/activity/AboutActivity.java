/*
 * Shows the app's name and version with a title bar whose back arrow closes the screen. initData
 * writes into the TextView that initView looked up, so initView must have run before it.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * 关于我们：应用名与版本号
 */
public class AboutActivity extends BaseActivity {

    private LanviVioCommonTitle title;
    private TextView versionText;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        versionText = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts empty, so a failed package lookup still yields a version line, just with no
        // version in it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version line stays empty
        }
        // versionName is null when the package declares none; that case and the failed lookup both
        // format an empty string into str_about_version.
        versionText.setText(getString(R.string.str_about_version, version == null ? "" : version));
    }

    @Override
    protected void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
