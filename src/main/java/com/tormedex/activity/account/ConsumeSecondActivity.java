package com.tormedex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;

import app.presenter.ConsumeListPresenter;
import app.view.ConsumeSecondView;
import hw.sdk.net.bean.consume.ConsumeSecondBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Spending of one kind ("2" gifts, "3" VIP), paged by ConsumeListPresenter; a row opens its details
 * (ConsumeThirdActivity).
 */
public class ConsumeSecondActivity extends BaseActivity implements ConsumeSecondView {

    private LanviVioCommonTitle mCommonTitle;
    private PullLoadMoreRecycleLayout mRecyclerView;
    private StatusView mStatusView;
    private ConsumeListPresenter mPresenter;
    private final List<ConsumeSecondBean> records = new ArrayList<>();

    public static void launch(Activity activity, String nextId, String type) {
        Intent intent = new Intent(activity, ConsumeSecondActivity.class);
        intent.putExtra("nextId", nextId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_consume_list);
    }

    @Override
    public String getTagName() {
        return "ConsumeSecondActivity";
    }

    @Override
    protected void initView() {
        mCommonTitle = findViewById(R.id.include_top_title_item);
        mRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = findViewById(R.id.defaultview_recharge_empty);
    }

    @Override
    protected void initData() {
        mPresenter = new ConsumeListPresenter(this);
        mPresenter.initFromIntent();
        mCommonTitle.setTitle(getString("3".equals(mPresenter.getType()) ? R.string.str_consume_vip : R.string.str_consume_gift));
        mRecyclerView.setup();
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record_item, row, true);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ConsumeSecondBean bean = records.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_title)).setText(bean.name);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_time)).setText(bean.time);
                ((TextView) holder.itemView.findViewById(R.id.tv_record_amount)).setText(bean.consumeSum);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.jumpToThirdConsume(bean.name, bean.id);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
        mPresenter.loadConsumeData(true);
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
        if (refresh) {
            records.clear();
        }
        records.addAll(consumeList);
        mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        mRecyclerView.stopLoadMore();
        mRecyclerView.setVisibility(View.VISIBLE);
        mStatusView.hide();
    }

    @Override
    public void showNoDataView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showEmpty(getString(R.string.str_expenses_record_is_empty));
    }

    @Override
    public void setHasMore(boolean hasMoreData) {
        mRecyclerView.setHasMore(hasMoreData);
    }

    @Override
    public void showNoNetView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showNetError();
    }

    @Override
    public void stopLoadMore() {
        mRecyclerView.stopLoadMore();
    }

    @Override
    public void showLoadProgress() {
        mStatusView.showLoading();
    }

    @Override
    public void dismissLoadProgress() {
        mStatusView.hide();
    }

    @Override
    public void showAllTips() {
        showMessage(R.string.no_more_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
