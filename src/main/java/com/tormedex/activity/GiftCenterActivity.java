/*
 * Shows the gift centre for a logged-in user: a title bar, a tab strip and a pager with two pages,
 * one for exchanging a gift code and one for the user's received gifts. launch goes through
 * LoginChecker first, so the screen opens only once requireLogin reports that the login is
 * complete. initData gives both fragments to GiftPagerAdapter together with the pager and the tab
 * strip.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.helper.LoginChecker;
import app.ui.adapter.GiftPagerAdapter;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.fragment.GiftExchangeFragment;
import com.tormedex.fragment.GiftReceiveFragment;
import com.tormedex.view.LanviVioCommonTitle;

import huawei.widget.HwSubTabWidget;

/**
 * 礼品中心：兑换礼品码、我的礼物
 */
public class GiftCenterActivity extends BaseActivity {

    private LanviVioCommonTitle title;
    private HwSubTabWidget tabs;
    private ViewPager pager;

    /**
     * Gifts belong to a user, so a guest logs in first.
     */
    public static void launch(final Context context) {
        LoginChecker.getInstance().requireLogin(context, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                // The captured context starts the screen only when loginComplete runs, which may
                // come after a whole login flow.
                context.startActivity(new Intent(context, GiftCenterActivity.class));
                showActivity(context);
            }
        });
    }

    @Override
    public String getTagName() {
        return "GiftCenterActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_center);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        tabs = (HwSubTabWidget) findViewById(R.id.gift_tabs);
        pager = (ViewPager) findViewById(R.id.gift_pager);
    }

    @Override
    protected void initData() {
        super.initData();
        GiftPagerAdapter adapter = new GiftPagerAdapter(this, pager, tabs);
        // The third argument is true only for the exchange tab, which is added first; the
        // received-gifts tab gets false.
        adapter.addTab(getString(R.string.str_gift_tab_exchange), new GiftExchangeFragment(), true);
        adapter.addTab(getString(R.string.str_gift_tab_mine), new GiftReceiveFragment(), false);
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
