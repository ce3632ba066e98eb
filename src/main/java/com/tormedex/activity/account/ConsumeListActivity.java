/*
 * Base screen for a list of spending records of type T. Subclasses fill each row through
 * bindRecord and hand pages of records to showRecords, which replaces or extends the record list
 * and shows it. The list belongs to this class and is read by the adapter created in setUpList, so
 * setUpList must run before showRecords, whose notifyDataSetChanged goes to that adapter. The
 * other public methods switch between the list and the StatusView's loading, empty and
 * network-error states.
 */
package com.tormedex.activity.account;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * The spending records below the first level (ConsumeSecondActivity, ConsumeThirdActivity): a
 * title, a list of record rows, and the loading, empty and network-error states of their views.
 */
public abstract class ConsumeListActivity<T> extends BaseActivity {

    protected LanviVioCommonTitle mCommonTitle;
    protected PullLoadMoreRecycleLayout mRecyclerView;
    protected StatusView mStatusView;
    /**
     * Backing data for the adapter; only showRecords changes it.
     */
    private final List<T> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_consume_list);
    }

    @Override
    protected void initView() {
        mCommonTitle = findViewById(R.id.include_top_title_item);
        mRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mStatusView = findViewById(R.id.defaultview_recharge_empty);
    }

    /** The list of record rows (view_record_item), each filled by bindRecord. */
    protected void setUpList() {
        mRecyclerView.setup();
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a full-width LinearLayout wrapping the inflated record item, so
                // bindRecord gets the wrapper and finds the item's views inside it.
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record_item, row, true);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindRecord(holder.itemView, records.get(position));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract void bindRecord(View row, T record);

    /**
     * refresh true replaces the list and false appends, e.g. 20 rows followed by a 10-row page
     * with refresh false gives 30.
     */
    protected void showRecords(List<T> list, boolean refresh) {
        if (refresh) {
            records.clear();
        }
        records.addAll(list);
        mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mStatusView.hide();
    }

    /**
     * The list is hidden so only the empty message shows; showNoNetView does the same for the
     * network error.
     */
    public void showNoDataView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showEmpty(getString(R.string.str_expenses_record_is_empty));
    }

    public void setHasMore(boolean hasMoreData) {
        mRecyclerView.setHasMore(hasMoreData);
    }

    public void showNoNetView() {
        mRecyclerView.setVisibility(View.GONE);
        mStatusView.showNetError();
    }

    public void stopLoadMore() {
        mRecyclerView.stopLoadMore();
    }

    public void showLoadProgress() {
        mStatusView.showLoading();
    }

    public void dismissLoadProgress() {
        mStatusView.hide();
    }

    public void showAllTips() {
        showMessage(R.string.no_more_data);
    }
}
