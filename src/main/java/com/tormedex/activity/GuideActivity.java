package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.download.BaseActivity;
import com.tormedex.view.LanvivioDefaultLastTipView;

import app.helper.UserInfoManager;
import app.presenter.SplashPresenter;
import app.view.PlainView;

/**
 * First-run guide: the reader picks a gender (or skips), then SplashPresenter goes on to the
 * splash or the main screen.
 */
public class GuideActivity extends BaseActivity implements PlainView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoManager.getInstance(this).setNeedGuide(false);
        LanvivioDefaultLastTipView tipView = new LanvivioDefaultLastTipView(this);
        tipView.setPresenter(new SplashPresenter(this));
        setContentView(tipView);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
