/*
 * Shows the user's coupons in a pull-to-refresh list and serves as the view for
 * CouponListPresenter. initData creates the adapter and presenter and starts the first load. The
 * pull, load-more and net-error listeners set the presenter's page with updatePage, then call
 * loadVipList again. The presenter reports back through the VipCouponView callbacks, which switch
 * mStatusView between loading, empty and net-error states and hide or show mRecyclerView. Most of
 * these callbacks post their work with runOnUiThread, so the presenter can call them from any
 * thread.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.CouponAdapter;

import app.view.VipCouponView;

import app.presenter.CouponListPresenter;

import base.AbsActivity;

import com.tormedex.BaseActivity;
import com.tormedex.dialog.DialogCommonTip;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.dalreren.recharge.netbean.CouponListsBean;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;

import java.util.List;

/**
 * 优惠券列表详情
 */
public class CouponListsActivity extends BaseActivity implements View.OnClickListener, VipCouponView {


    /**
     * One overlay serves the loading, empty and net-error states; setVipList hides it once items
     * arrive.
     */
    private StatusView mStatusView;
    private ImageView mBack;
    private TextView mCouponIntroduce;
    private PullLoadMoreRecycleLayout mRecyclerView;

    private CouponAdapter mAdapter;
    /**
     * Created in initData, so it is still null if the activity is destroyed before that runs.
     */
    private CouponListPresenter mPresenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CouponListsActivity.class);
        context.startActivity(intent);
        AbsActivity.showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up in initView come from this layout, so it must be set before
        // findViewById can find them.
        setContentView(R.layout.ac_coupon_record_list);
        setStatusBarTransparent();
    }

    @Override
    public String getTagName() {
        return "CouponListsActivity";
    }

    @Override
    protected void initView() {

        mBack = (ImageView) findViewById(R.id.imageview_back);
        mCouponIntroduce = (TextView) findViewById(R.id.tv_coupon_introduce);
        mRecyclerView = (PullLoadMoreRecycleLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = (StatusView) findViewById(R.id.defaultview_recharge_empty);
        // setFlags replaces the whole paint flag set with the underline flag, which also clears
        // anti-aliasing, so the next line sets anti-aliasing again.
        mCouponIntroduce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCouponIntroduce.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        mRecyclerView.setup();
        mAdapter = new CouponAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The loading state is shown before the first request so the screen is not blank while it
        // runs.
        mStatusView.showLoading();
        mPresenter = new CouponListPresenter(this);
        // The first load passes true for both flags. Refresh passes (true, false) and load more
        // passes (false, false), so only this call and the net-error retry pass true as the second
        // flag.
        mPresenter.loadVipList(true, true);
    }

    @Override
    protected void setListener() {

        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View netErrorView) {
                // A retry resets the page with updatePage(false) and then repeats the first-load
                // call with both flags true.
                mPresenter.updatePage(false);
                mPresenter.loadVipList(true, true);
            }
        });

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.updatePage(false);
                    mPresenter.loadVipList(true, false);
                } else {
                    mRecyclerView.stopLoadMore();
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    // Load more advances the page with updatePage(true) and loads with false as
                    // the first flag. Refresh instead resets the page and passes true.
                    mPresenter.updatePage(true);
                    mPresenter.loadVipList(false, false);
                } else {
                    mRecyclerView.stopLoadMore();
                }
            }
        });
        mBack.setOnClickListener(this);
        mCouponIntroduce.setOnClickListener(this);
    }


    @Override
    public void stopLoadMore() {
        // Posted to the UI thread because the presenter may call this from another thread, and
        // views may only be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.stopLoadMore();
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is hidden so only the net-error state shows; setVipList makes it
                // visible again on the next successful load.
                mRecyclerView.setVisibility(View.GONE);
                setNoNetView();
            }
        });
    }

    @Override
    public void setHasMore(final boolean resule) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setHasMore(resule);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showToast(msg);
    }

    private void setNoNetView() {
        mStatusView.showNetError();
    }

    private void setNoDataEmptyView() {
        mStatusView.showEmpty(getResources().getString(R.string.str_coupon_record_is_empty), ColorUtils.getDrawable(CouponListsActivity.this, R.drawable.hw_empty_default));
    }

    @Override
    public void setVipList(final List<CouponListsBean.CouponItemBean> list, final boolean isClearCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isClearCache goes to the adapter unchanged. The overlay is then hidden, and the
                // list is shown again if showNoNetView or showEmptyView had hidden it.
                mAdapter.setData(list, isClearCache);
                mStatusView.hide();
                if (CouponListsActivity.this.mRecyclerView.getVisibility() == View.GONE) {
                    CouponListsActivity.this.mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty state replaces the list only when the adapter holds no items, so an
                // empty load-more page keeps the items already shown.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    setNoDataEmptyView();
                }
            }
        });
    }

    /**
     * Unlike the callbacks above, this method and the next two act directly without runOnUiThread,
     * so callers must already be on the UI thread.
     */
    @Override
    public void dismissLoadProgress() {
        if (mStatusView.getVisibility() == View.VISIBLE) {
            mStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetErrorView() {
        mStatusView.showNetError();
    }

    @Override
    public void showLoadProgress() {
        // Acts only when the overlay is GONE, as dismissLoadProgress leaves it; if the overlay is
        // already showing another state, that state is kept.
        if (mStatusView.getVisibility() == View.GONE) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public AbsActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back://返回
                onBackPressed();
                break;
            case R.id.tv_coupon_introduce:
                // The tip dialog's body is the coupon introduction held by UserInfoManager, and
                // the dialog is added to the fragment manager under the tag "CouponListsActivity".
                DialogCommonTip.newInstance("提示", UserInfoManager.getInstance(CouponListsActivity.this).getCouponIntroduce()).show(getSupportFragmentManager(), "CouponListsActivity");
                break;
            default:
                break;
        }
    }
}
