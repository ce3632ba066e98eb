/*
 * Lists the user's withdrawal records page by page through WithdrawRecordPresenter, which reports
 * back through the WithdrawRecordView methods. initData shows the loading state and asks for the
 * first page. Pull-to-refresh, load-more and the network-error retry each call advancePage before
 * calling loadRecords again. Rows reach WithdrawRecordListAdapter through setVipList, while
 * showEmptyView and showNoNetView replace the list with the empty layout or the error state.
 * Callbacks that touch the list do their work through runOnUiThread, and the presenter is disposed
 * in onDestroy.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.NetworkUtil;
import app.presenter.WithdrawRecordPresenter;
import app.toast.ToastHelper;
import app.view.WithdrawRecordView;

import com.tormedex.BaseActivity2;
import com.tormedex.adapter.WithdrawRecordListAdapter;
import com.tormedex.activity.free.task.TaskListActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import com.download.BaseActivity;

import hw.sdk.net.bean.BeanWithdrawRecord;

import java.util.List;

/**
 * 描述 提现记录
 */
public class BrokerageWithdrawRecordActivity extends BaseActivity2 implements WithdrawRecordView {

    private WithdrawRecordPresenter mPresenter;
    private TextView mGold;       //    去赚金币
    /**
     * Empty-list layout. It is hidden in initView and shown only by setNoDataEmptyView.
     */
    private RelativeLayout rl_empty;       //    空列表
    private StatusView mStatusView; // 状态页面
    private LanviVioCommonTitle mCommonTitle;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private WithdrawRecordListAdapter mAdapter;

    private static final String TAG = "BrokerageWithdrawRecordActivity";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BrokerageWithdrawRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brokerage_withdraw_record);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        mGold = (TextView) findViewById(R.id.tv_go_gold);
        mCommonTitle = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);
        mRecyclerView = (PullLoadMoreRecycleLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = (StatusView) findViewById(R.id.defaultview_recharge_empty);
        mCommonTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        rl_empty.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mStatusView.showLoading();
        mPresenter = new WithdrawRecordPresenter(this);
        // The first load passes true for both flags, as the retry does. Pull-refresh passes (true,
        // false) and load-more passes (false, false).
        mPresenter.loadRecords(true, true);

        mRecyclerView.initRecyclerView();
        mAdapter = new WithdrawRecordListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View view) {
                // The retry repeats the first-page request: advancePage(false), then loadRecords
                // with the same flags as initData.
                mPresenter.advancePage(false);

                mPresenter.loadRecords(true, true);
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is made and completeLoad ends the pull indicator at
                // once, so the list does not stay in its refreshing state.
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.advancePage(false);

                    mPresenter.loadRecords(true, false);
                } else {
                    mRecyclerView.completeLoad();
                }
            }

            @Override
            public void onLoadMore() {

                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    // Load-more is the only caller that passes true to advancePage and false as
                    // the first loadRecords flag.
                    mPresenter.advancePage(true);

                    mPresenter.loadRecords(false, false);
                } else {
                    mRecyclerView.completeLoad();
                }
            }
        });
        mGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button on the empty layout opens the task list.
                TaskListActivity.launch(getContext());
            }
        });
    }

    @Override
    public BaseActivity getActivity() {
        // Returns this activity as the BaseActivity the presenter asks for.
        return this;
    }

    @Override
    public void stopLoadMore() {
        // List changes run on the UI thread through runOnUiThread. This ends whichever pull
        // indicator is active.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.completeLoad();
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the list so the network error state of mStatusView is what remains
                // visible.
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
                // Tells the list whether load-more may trigger again.
                mRecyclerView.setHasMore(hasMore);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    private void setNoNetView() {
        mStatusView.showNetError();
    }

    private void setNoDataEmptyView() {
        rl_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVipList(final List<BeanWithdrawRecord.WithdrawRecordItemBean> itemBeans, final boolean isFirstPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first page replaces the rows, a later one is added after them.
                mAdapter.append(itemBeans, isFirstPage);

                // The success state replaces the loading state shown in initData.
                mStatusView.showSuccess();

                // Brings the list back after showNoNetView or showEmptyView hid it.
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
                // The empty layout appears only when the adapter holds no rows, so an empty later
                // page keeps the rows already shown.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    setNoDataEmptyView();
                }
            }
        });
    }

    @Override
    public void dismissLoadProgress() {
        // Hides the status view only when it is showing, so repeated calls do nothing.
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
        if (mStatusView.getVisibility() == View.GONE) {
            mStatusView.setVisibility(View.VISIBLE);
            // Loading is shown only when the status view was hidden. While it is visible, even in
            // the error state, this call changes nothing.
            mStatusView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is created only in initData, so it may still be null here.
        if (mPresenter != null) {
            mPresenter.dispose();
        }
    }
}
