/*
 * Shows ranking lists as swipeable pages under a tab strip. initData asks RankTopPresenter to load
 * the tab data. On success the presenter calls initViewData, which builds one
 * RankTopContentFragment per tab, installs the pager adapter and resizes the tabs; on failure it
 * calls setLoadFail or showNoNetView, which show the net-error state. The tab strip stays
 * invisible until initViewData runs. setTabWidth reaches into TabLayout's tab views by reflection
 * to give each tab its text width plus equal side margins.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.adapter.RankPagerAdapter;

import app.view.RankTopView;

import app.presenter.RankTopPresenter;

import base.AbsActivity;

import com.tormedex.BaseActivity;
import com.tormedex.fragment.RankTopContentFragment;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import app.helper.DensityUtil;

import hw.sdk.net.bean.BeanRankTopResV2;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 榜单标题
 */
public class RankTopActivityV2 extends BaseActivity implements RankTopView {

    /**
     * TAG
     */
    public static final String TAG = "RankTopActivityV2";

    private LanviVioCommonTitle commontitle;
    private StatusView statusView;

    private TabLayout topTab;
    private ViewPager viewpage;
    private RankPagerAdapter pageAdapter;

    /**
     * Parallel lists: tabLists.get(i) is the tab for fragments.get(i). Both are rebuilt only when
     * a response carries at least one tab.
     */
    private ArrayList<BeanRankTopResV2.RandTopTabBean> tabLists;
    private ArrayList<BaseFragment> fragments;

    /**
     * 榜单标题 页面调起方法
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RankTopActivityV2.class);
        activity.startActivity(intent);
        AbsActivity.showActivity(activity);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rank_activity);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        commontitle = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        statusView = (StatusView) findViewById(R.id.defaultview_nonet);
        topTab = (TabLayout) findViewById(R.id.tl_indicator);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        topTab.setupWithViewPager(viewpage);
        // INVISIBLE rather than GONE keeps the strip's space in the layout while data loads, so
        // the pager does not shift when the strip appears.
        topTab.setVisibility(View.INVISIBLE);


        commontitle.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initData() {
        rankTopPresenter = new RankTopPresenter(this);
        rankTopPresenter.loadData();
        setSwipeBackEnable(false);
    }

    @Override
    protected void setListener() {
        commontitle.setLeftClickListener(new MyLeftClickListener());
    }

    private class MyLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private RankTopPresenter rankTopPresenter;

    @Override
    public void setLoadFail() {
        // The progress state is hidden before the net-error state is shown on the same overlay.
        dismissProgress();
        statusView.showNetError();
    }

    @Override
    public void showLoadProgresss() {
        // Acts only when the overlay is GONE; an overlay that is already visible keeps its current
        // state.
        if (statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showLoading();
        }
    }

    @Override
    public void dismissProgress() {
        statusView.hide();
    }

    @Override
    public void initViewData(BeanRankTopResV2 rankTopRes) {
        if (rankTopRes != null) {
            if (rankTopRes.tabBeans != null && rankTopRes.tabBeans.size() > 0) {
                tabLists = new ArrayList<>();
                fragments = new ArrayList<>();

                for (BeanRankTopResV2.RandTopTabBean bean : rankTopRes.tabBeans) {
                    tabLists.add(bean);
                    // Each fragment gets the whole response plus its own rankCode.
                    RankTopContentFragment fragment = RankTopContentFragment.newInstance(rankTopRes, bean.rankCode);
                    fragments.add(fragment);
                }
            }
        }
        pageAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments, tabLists);
        viewpage.setAdapter(pageAdapter);

        // Resizing is queued before the strip becomes visible; setTabWidth posts its work, so the
        // work runs after this method returns.
        setTabWidth(topTab);
        topTab.setVisibility(View.VISIBLE);
    }


    @Override
    public void showNoNetView() {
        statusView.showNetError();
    }


    /**
     * 动态设置tab宽度.
     *
     * @param tabLayout 要设置的TabLayout
     */
    public void setTabWidth(final TabLayout tabLayout) {
        // Posted to the tab layout's message queue so it runs after the tabs for the new adapter
        // exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // No tabs (an empty or absent list from the server): nothing to size.
                if (tabLists == null || tabLists.isEmpty()) {
                    return;
                }
                try {
                    // The first child of a TabLayout is the strip that holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);// 取得layout
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(outMetrics);

                    int dp2px = DensityUtil.dp2px(tabLayout.getContext(), 20);
                    // Each tab gets an equal share of the screen width, split into two side
                    // margins less 20dp. With 1080 px, 3 tabs and 20dp = 60 px: 1080 / 6 - 60 =
                    // 120 px per side.
                    int marginMax = outMetrics.widthPixels / (tabLists.size() * 2) - dp2px;


                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {

                        View mTabView = mTabStrip.getChildAt(i);
                        // The tab's text view is read from the private field "mTextView" by
                        // reflection. If the field is missing, the NoSuchFieldException ends the
                        // loop, and tabs already handled keep their new sizes.
                        Field mTextViewField = mTabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(mTabView);
                        // Padding is cleared so the tab's width is exactly its text width.
                        mTabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        // A width of 0 means the text view is not laid out yet; measure(0, 0) uses
                        // UNSPECIFIED specs and yields the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabView.getLayoutParams();
                        params.width = width;
                        // With the numbers above and 150 px of text, each tab spans 150 + 2 × 120
                        // = 390 px including margins.
                        params.leftMargin = marginMax;
                        params.rightMargin = marginMax;
                        mTabView.setLayoutParams(params);
                        mTabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
