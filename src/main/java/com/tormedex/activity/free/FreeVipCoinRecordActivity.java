/*
 * Shows a paged list of coin records, loaded through CoinRecordPresenter into a list that supports
 * pull-to-refresh and load-more, with a StatusView covering loading, empty and network-error
 * states. The presenter reports back through the VipRecordView methods; most of them post their
 * work with runOnUiThread, so they can be called from any thread. The page position lives in the
 * presenter: every reload from the top calls updatePageIndex(false) first, and load-more calls
 * updatePageIndex(true), each followed by loadRecords.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.adapter.FreeCoinRecordAdapter;

import app.vip.VipRecordView;

import base.RootActivity;

import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.dalreren.recharge.netbean.FreeCoinRecordBean;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.NetworkUtil;

import app.recharge.CoinRecordPresenter;

import com.tormedex.lib.utils.ColorUtils;

import java.util.List;

public class FreeVipCoinRecordActivity extends BaseActivity implements VipRecordView {


    private LanviVioCommonTitle mCommonTitle;
    private CoinRecordPresenter mPresenter;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private StatusView mStatusView;
    /**
     * Receives every page through setVipList. Its item count decides whether showEmptyView
     * actually shows the empty state.
     */
    private FreeCoinRecordAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coin_record_list);
        setStatusBarTransparent();
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeVipCoinRecordActivity.class);
        context.startActivity(intent);
        RootActivity.showActivity(context);
    }

    @Override
    public String getTagName() {
        return "FreeVipCoinRecordActivity";
    }


    @Override
    protected void initData() {
        mRecyclerView.initLayout();
        mAdapter = new FreeCoinRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The status view stays on loading until setVipList switches it to success or an empty or
        // error callback replaces it.
        mStatusView.showLoading();
        mPresenter = new CoinRecordPresenter(this);
        // Across the calls here, the first argument is true for every load from the top and false
        // only for load-more. The second is true only for this first load and the error-view
        // retry, and false for pull-to-refresh.
        mPresenter.loadRecords(true, true);
    }

    @Override
    protected void initView() {
        mCommonTitle = findViewById(R.id.include_top_title_item);
        mRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = findViewById(R.id.defaultview_recharge_empty);
    }

    @Override
    protected void setListener() {

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                mPresenter.updatePageIndex(false);
                mPresenter.loadRecords(true, true);
            }
        });

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // When offline, the pull spinner is just stopped, with no request and no message.
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.updatePageIndex(false);
                    mPresenter.loadRecords(true, false);
                } else {
                    mRecyclerView.finishLoading();
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.updatePageIndex(true);
                    mPresenter.loadRecords(false, false);
                } else {
                    mRecyclerView.finishLoading();
                }
            }
        });

    }

    @Override
    public void stopLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.finishLoading();
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the list so the status view's network error is shown alone. setVipList
                // makes the list visible again.
                mRecyclerView.setVisibility(View.GONE);
                setNoNetView();
            }
        });
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setHasMore(hasMore);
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
        mStatusView.showEmpty(getResources().getString(R.string
                        .str_coin_record_is_empty),
                ColorUtils.getDrawable(this, R.drawable.hw_empty_default));
    }

    @Override
    public void setVipList(final List<FreeCoinRecordBean.FreeCoinRecordItemBean> list, final boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the refresh flag from the presenter along with the page, then switches to
                // the success state and brings back a list that an empty or no-network view had
                // hidden.
                mAdapter.setData(list, refresh);
                mStatusView.showSuccess();
                if (mRecyclerView.getVisibility() == View.GONE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the empty state only when the adapter holds no rows, so an empty later
                // page leaves the rows already loaded on screen.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    setNoDataEmptyView();
                }
            }
        });

    }

    @Override
    public void dismissLoadProgress() {
        // Hides the whole status view rather than just its loading state. Unlike the callbacks
        // above, this one is not wrapped in runOnUiThread.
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
        // Acts only when the status view is hidden, so repeated calls do not restart the loading
        // display.
        if (mStatusView.getVisibility() == View.GONE) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created the presenter.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public RootActivity getActivity() {
        // Hands the presenter this activity as its RootActivity.
        return this;
    }
}
