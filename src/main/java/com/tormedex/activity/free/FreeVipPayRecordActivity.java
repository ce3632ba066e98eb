/*
 * Lists the user's free VIP payment records in a paged pull-to-refresh list, with loading, empty
 * and network-error states shown by a StatusView. VipRecordPresenter fetches pages and reports
 * back through VipPayRecordView. initData builds the adapter and presenter and starts the first
 * load. Refresh, load-more and error-retry each set the page index before calling loadVipRecords.
 * Most view callbacks post to the UI thread, so the presenter may call them from a background
 * thread. The presenter is released in onDestroy.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.adapter.FreeVipPayRecordAdapter;

import com.download.BaseActivity;

import app.helper.NetworkUtil;

import app.recharge.VipRecordPresenter;

import app.toast.ToastHelper;

import app.vip.VipPayRecordView;

import com.tormedex.BaseLoadingActivity;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.LoadingHeaderView;
import com.tormedex.view.common.StatusView;
import com.dalreren.recharge.netbean.FreeVipPayRecordBean;
import com.ishugui.R;

import java.util.List;

/**
 * 免费VIP支付记录页
 */
public class FreeVipPayRecordActivity extends BaseLoadingActivity implements VipPayRecordView {


    private LoadingHeaderView netErrorTopView;
    private LinearLayout netErrorTopLayout;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private LanviVioCommonTitle mCommonTitle;
    private StatusView mStatusView;
    private FreeVipPayRecordAdapter mAdapter;
    private VipRecordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_auto_order_vip_list);
        setStatusBarTransparent();
    }

    @Override
    public String getTagName() {
        return FreeVipPayRecordActivity.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // The recycler and adapter are set up before the presenter exists, so records that come
        // back always have an adapter to go into.
        mRecyclerView.initRecyclerView();
        mAdapter = new FreeVipPayRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mStatusView.showLoading();
        mPresenter = new VipRecordPresenter(this);
        // The first load and the error retry both pass (true, true), while pull-to-refresh passes
        // (true, false), so the second flag is what tells them apart.
        mPresenter.loadVipRecords(true, true);
    }

    @Override
    protected void initView() {
        netErrorTopLayout = findViewById(R.id.net_error_layout_view);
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
                // Retry starts again from the first page, like a refresh, with
                // updatePageIndex(false).
                mPresenter.updatePageIndex(false);
                mPresenter.loadVipRecords(true, true);
            }
        });

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // With no network the pull spinner is stopped at once, so the list never waits on
                // a request that was never sent.
                boolean isNetWorkConnected = NetworkUtil.getInstance().isNetworkConnected();
                if (isNetWorkConnected) {
                    mPresenter.updatePageIndex(false);
                    mPresenter.loadVipRecords(true, false);
                } else {
                    mRecyclerView.stopLoading();
                }
            }

            @Override
            public void onLoadMore() {
                boolean isNetWorkConnected = NetworkUtil.getInstance().isNetworkConnected();
                if (isNetWorkConnected) {
                    // Moves the page index forward before loading; the first argument false keeps
                    // the presenter from treating the result as a refresh.
                    mPresenter.updatePageIndex(true);
                    mPresenter.loadVipRecords(false, false);
                } else {
                    mRecyclerView.stopLoading();
                }
            }
        });
    }

    @Override
    public void stopLoadMore() {
        // Posted to the main thread because the presenter may call this from a worker thread; the
        // same holds for the other posted callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.stopLoading();
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is hidden so that only the network-error view is shown in its place.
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
        mStatusView.showEmpty(getResources().getString(R.string.free_vip_pay_record_no_empty),
                ColorUtils.getDrawable(this, R.drawable.hw_empty_default));
    }

    @Override
    public void setVipList(final List<FreeVipPayRecordBean.FreeVipPayRecordItemBean> infoBean, final boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh is passed on to the adapter, which either replaces or extends its items.
                // The status view is then cleared and a list hidden by an earlier error or empty
                // state is shown again.
                mAdapter.updateItems(infoBean, refresh);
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
                // The empty view appears only when the adapter holds nothing, so an empty later
                // page does not hide records already shown.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    setNoDataEmptyView();
                }
            }
        });
    }

    @Override
    public void dismissLoadProgress() {
        // This and showLoadProgress change views directly and are not posted, so they must be
        // called on the main thread.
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
        // Shows the spinner only when the status view was hidden, which avoids restarting a
        // loading state already on screen.
        if (mStatusView.getVisibility() == View.GONE) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the presenter is created in initData, which may not have run before
        // destruction.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * 页面跳转启动
     *
     * @param context 当前上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeVipPayRecordActivity.class);
        context.startActivity(intent);
        // Called after startActivity, with the calling context, to run the base activity's
        // handling for showing the new page.
        BaseActivity.showActivity(context);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
