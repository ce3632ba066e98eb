/*
 * Lists recently read books, using ReadRecordPresenter for data and RecentReadAdapter for rows.
 * initData creates the adapter and presenter and starts loadRecentRead. The presenter reports back
 * through setRecentReadList, showEmptyView and the loading methods. Tapping a row opens the book
 * and sets needRefreshData, so the list reloads once on the next onResume. The title's right text
 * stays hidden until data arrives and clears the records when tapped.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.recharge.ReadRecordPresenter;
import app.ui.adapter.RecentReadAdapter;
import app.vip.RecentReadView;

import com.tormedex.BaseActivity;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import java.util.ArrayList;

/**
 * 最近在读
 *
 */
public class FreeRecentReadingActivity extends BaseActivity implements RecentReadView {


    public static final String TAG = "FreeRecentReadingActivity";

    private ReadRecordPresenter mPresenter;

    private LanviVioCommonTitle mCommonTitle;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private RecentReadAdapter mAdapter;
    private StatusView mStatusView;


    /**
     * Right title text. initView styles and hides it, setRecentReadList shows it, and it is passed
     * to the presenter when clearing records.
     */
    private TextView rightTextView;

    /**
     * 只在点击阅读的时候需要刷新数据
     */
    private boolean needRefreshData = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeRecentReadingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_reading);

        setStatusBarTransparent();
    }

    @Override
    protected void initData() {
        // Needs mRecyclerView from initView. The adapter created here is used by setListener, so
        // initData must run before setListener.
        mRecyclerView.reset();
        mAdapter = new RecentReadAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new ReadRecordPresenter(this);
        mPresenter.loadRecentRead();
    }

    @Override
    protected void initView() {
        mCommonTitle = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);
        mRecyclerView = (PullLoadMoreRecycleLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = (StatusView) findViewById(R.id.defaultview_recharge_empty);

        // Paging is switched off, so the list shows only what a single loadRecentRead returns.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setAllReference(false);

        rightTextView = mCommonTitle.getRightTextView();
        // getRightTextView may return null, so styling is skipped in that case.
        if (rightTextView != null) {
            rightTextView.setTextColor(ColorUtils.getColor(getContext(), R.color.color_100_ee3366));
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rightTextView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommonTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the presenter, which receives the title's right text view
                // along with the request.
                mPresenter.clearRecords(rightTextView);
            }
        });

        mAdapter.setListener(new RecentReadAdapter.OnRecentClickListener() {
            @Override
            public void onClick(String bookId, String isNotNetOpen) {
                mPresenter.openBook(bookId, isNotNetOpen);
                // Set after the open request, so returning from the opened book triggers one
                // reload in onResume.
                needRefreshData = true;
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void dismissLoadProgress() {
        mStatusView.hideLoading();
    }

    @Override
    public void showLoadProgress() {
        mStatusView.showLoading();
    }

    /**
     * Posted through runOnUiThread, so it can be called from any thread. It hides the list and
     * shows the no-network state.
     */
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setVisibility(View.GONE);
                setNoNetView();
            }
        });
    }

    @Override
    public void setRecentReadList(ArrayList<RecentReadInfo> arrayList) {
        mAdapter.setData(arrayList, true);

        // The clear action appears only once a list has been delivered.
        rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mStatusView.showEmpty(getResources().getString(R.string.str_recent_read_empty), ColorUtils.getDrawable(this, R.drawable.hw_empty_default));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mPresenter is created in initData, so the null check covers the case where it never ran.
        if (mPresenter != null) {
            mPresenter.release();
        }

    }

    private void setNoNetView() {
        mStatusView.showNoNet();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once and then clears the flag, so ordinary resumes do not reload the list.
        if (needRefreshData) {
            mPresenter.loadRecentRead();
            needRefreshData = false;
        }

    }
}
