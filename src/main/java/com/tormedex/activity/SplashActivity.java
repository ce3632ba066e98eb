package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.download.BaseActivity;

import app.helper.UserInfoManager;

/**
 * The launcher. The first run, and a restart after the account was cancelled, go to the guide;
 * every other start goes on to the main screen, with the push or deep-link data it was given.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoManager userInfo = UserInfoManager.getInstance(this);
        Intent next;
        if (!userInfo.getBoolean("isAppInitialized", false) || userInfo.isNeedGuide()) {
            next = new Intent(this, GuideActivity.class);
        } else {
            next = new Intent(this, Main2Activity.class);
            if (getIntent().getExtras() != null) {
                next.putExtras(getIntent().getExtras());
            }
            next.setData(getIntent().getData());
            if (!next.hasExtra("from")) {
                next.putExtra("from", SplashActivity.class.getName());
            }
        }
        startActivity(next);
        finish();
    }
}
