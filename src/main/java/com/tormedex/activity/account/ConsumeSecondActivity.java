/*
 * Shows one kind of spending as a paged list driven by ConsumeListPresenter, which is set up from
 * the intent written by launch and hands pages back through setBookConsumeSum. Pull-to-refresh and
 * the network-error retry both call loadConsumeData with true, load-more asks for the next page,
 * and tapping a row passes its name and id to the presenter to open the details.
 */
package com.tormedex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;

import app.presenter.ConsumeListPresenter;
import app.view.ConsumeSecondView;
import hw.sdk.net.bean.consume.ConsumeSecondBean;

import java.util.List;

/**
 * Spending of one kind ("2" gifts, "3" VIP), paged by ConsumeListPresenter; a row opens its details
 * (ConsumeThirdActivity).
 */
public class ConsumeSecondActivity extends ConsumeListActivity<ConsumeSecondBean> implements ConsumeSecondView {

    private ConsumeListPresenter mPresenter;

    public static void launch(Activity activity, String nextId, String type) {
        Intent intent = new Intent(activity, ConsumeSecondActivity.class);
        intent.putExtra("nextId", nextId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    public String getTagName() {
        return "ConsumeSecondActivity";
    }

    @Override
    protected void initData() {
        mPresenter = new ConsumeListPresenter(this);
        mPresenter.initFromIntent();
        // Any type other than "3" gets the gift title.
        mCommonTitle.setTitle(getString("3".equals(mPresenter.getType()) ? R.string.str_consume_vip : R.string.str_consume_gift));
        // The adapter is created before the first load so the records have somewhere to go when
        // they arrive.
        setUpList();
        mPresenter.loadConsumeData(true);
    }

    @Override
    protected void bindRecord(View row, final ConsumeSecondBean bean) {
        ((TextView) row.findViewById(R.id.tv_record_title)).setText(bean.name);
        ((TextView) row.findViewById(R.id.tv_record_time)).setText(bean.time);
        ((TextView) row.findViewById(R.id.tv_record_amount)).setText(bean.consumeSum);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpToThirdConsume(bean.name, bean.id);
            }
        });
    }

    @Override
    protected void setListener() {
        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                mPresenter.loadConsumeData(true);
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadConsumeData(true);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }
        });
    }

    @Override
    public void setBookConsumeSum(List<ConsumeSecondBean> consumeList, boolean refresh) {
        showRecords(consumeList, refresh);
        // Ends the load-more indicator once a page has been shown.
        mRecyclerView.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initData created the presenter.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
