/*
 * Shows the user's expense records in a pull-to-refresh list and serves as the view for
 * ExpensesRecordPresenter. initData builds the adapter and presenter and starts the first load.
 * The pull, load-more and net-error listeners move the presenter's cursor with updateCursor,
 * passing the adapter, and then call loadRecords again. The presenter answers through the
 * ExpensesRecordView callbacks: pages arrive in setVipList, and the other callbacks switch
 * mStatusView between loading, empty and net-error states and hide or show mRecyclerView. Most
 * callbacks post their work with runOnUiThread.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.adapter.ExpensesRecordAdapter;

import app.view.ExpensesRecordView;

import app.presenter.ExpensesRecordPresenter;

import base.AbsActivity;

import com.tormedex.BaseActivity;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.dalreren.recharge.netbean.ExpensesRecordBean;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.NetworkUtil;

import java.util.List;

public class ExpensesRecordActivity extends BaseActivity implements ExpensesRecordView {

    public static final String TAG = "ExpensesRecordActivity";


    private StatusView mStatusView;
    private LanviVioCommonTitle mCommonTitle;

    private PullLoadMoreRecycleLayout mRecyclerView;

    private ExpensesRecordAdapter mAdapter;
    /**
     * Created in initData; onDestroy checks it for null in case the activity ends before that.
     */
    private ExpensesRecordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_expenses_record_list);
        setStatusBarTransparent();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void initView() {

        mCommonTitle = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);
        mRecyclerView = (PullLoadMoreRecycleLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        // These lookups rely on the layout set in onCreate being in place.
        mStatusView = (StatusView) findViewById(R.id.defaultview_recharge_empty);
    }

    @Override
    protected void initData() {
        mRecyclerView.setup();
        mAdapter = new ExpensesRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The loading state is shown before the first request so the screen is not blank while it
        // runs.
        mStatusView.showLoading();
        mPresenter = new ExpensesRecordPresenter(this);
        // The first load passes true for both flags. Refresh passes (true, false) and load more
        // passes (false, false).
        mPresenter.loadRecords(true, true);
    }

    @Override
    protected void setListener() {

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the title bar closes the screen.
                finish();
            }
        });
        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View netErrorView) {
                // A retry resets the cursor with updateCursor(false, mAdapter) and then repeats
                // the first-load call with both flags true.
                mPresenter.updateCursor(false, mAdapter);
                mPresenter.loadRecords(true, true);
            }
        });

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.updateCursor(false, mAdapter);
                    mPresenter.loadRecords(true, false);
                } else {
                    // When offline no request is sent, so the pull animation is stopped here;
                    // otherwise the layout would stay in its loading state.
                    mRecyclerView.stopLoadMore();
                }
            }

            @Override
            public void onLoadMore() {

                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    // Load more moves the cursor with true and hands the presenter the adapter
                    // holding the items already shown. It then loads with false as the first flag.
                    mPresenter.updateCursor(true, mAdapter);
                    mPresenter.loadRecords(false, false);
                } else {
                    mRecyclerView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void stopLoadMore() {
        // Posted to the UI thread because the presenter may call this from another thread.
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
                // Hiding the list leaves only the net-error state on screen; setVipList shows the
                // list again after the next successful load.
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
        mStatusView.showEmpty(getResources().getString(R.string.str_expenses_record_is_empty), ColorUtils.getDrawable(ExpensesRecordActivity.this, R.drawable.hw_empty_default));
    }


    /**
     * Receives each loaded page of expense records. isClearCache goes to the adapter unchanged,
     * then the overlay is hidden and the list is shown again if an earlier callback hid it.
     */
    @Override
    public void setVipList(final List<ExpensesRecordBean.ExpensesRecordItemBean> list, final boolean isClearCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list, isClearCache);
                mStatusView.hide();
                if (ExpensesRecordActivity.this.mRecyclerView.getVisibility() == View.GONE) {
                    ExpensesRecordActivity.this.mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty state appears only when the adapter holds no items, so an empty later
                // page leaves the existing records visible.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    setNoDataEmptyView();
                }
            }
        });
    }


    /**
     * This method and the next two run without runOnUiThread, so callers must already be on the UI
     * thread.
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
        // Acts only when the overlay is GONE; an overlay already showing another state is left as
        // it is.
        if (mStatusView.getVisibility() == View.GONE) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ExpensesRecordActivity.class);
        context.startActivity(intent);
        AbsActivity.showActivity(context);
    }

    @Override
    public AbsActivity getActivity() {
        return this;
    }
}
