package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.download.BaseActivity;
import com.xg.sdk.ad.listener.AdActionListener;
import com.xg.sdk.ad.view.SplashView;

import app.helper.UserInfoManager;

/**
 * The launcher. It shows the splash ad the ad policy picks; when the ad is dismissed or fails (at
 * once when there is none) it goes on: the first run, and a restart after the account was
 * cancelled, to the guide; every other start to the main screen, with the push or deep-link data
 * it was given.
 */
public class SplashActivity extends BaseActivity {

    private boolean goneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SplashView splashView = new SplashView(this);
        root.addView(splashView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout bottomView = new FrameLayout(this);
        root.addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        splashView.setBottomView(bottomView);
        splashView.loadSplashAd(new AdActionListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismissed() {
                goOn();
            }

            @Override
            public void onAdFailed(String msg) {
                goOn();
            }

            @Override
            public void onAdReady(int type) {
            }
        });
    }

    /**
     * Leaves the splash for the guide or the main screen; only the first call does.
     */
    private void goOn() {
        if (goneOn || isFinishing()) {
            return;
        }
        goneOn = true;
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
