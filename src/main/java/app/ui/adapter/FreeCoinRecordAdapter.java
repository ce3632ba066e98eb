/*
 * Lists free-coin records in a RecyclerView with one FreeCoinRecordView per row. setData replaces
 * or extends the record list and redraws it. onCreateViewHolder and onBindViewHolder go through
 * createHolder and bindHolder, which give one record bean to the row's view.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.vip.view.FreeCoinRecordView;

import com.dalreren.recharge.netbean.FreeCoinRecordBean;

import java.util.ArrayList;
import java.util.List;

public class FreeCoinRecordAdapter extends RecyclerView.Adapter {

    private List<FreeCoinRecordBean.FreeCoinRecordItemBean> records;

    public FreeCoinRecordAdapter() {
        records = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FreeCoinHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FreeCoinHolder holder = createHolder(parent, viewType);
        return holder;
    }

    /**
     * Appends when isClear is false. Null or empty data adds nothing, yet the optional clear still
     * happens and the list is redrawn, so setData(null, true) leaves zero rows.
     */
    public void setData(List<FreeCoinRecordBean.FreeCoinRecordItemBean> data, boolean isClear) {
        if (isClear) {
            records.clear();
        }
        if (data != null && data.size() > 0) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    public FreeCoinHolder createHolder(ViewGroup parent, int type) {
        // Every row is a new FreeCoinRecordView from the parent's context; the type argument is
        // not used.
        FreeCoinRecordView view = new FreeCoinRecordView(parent.getContext());
        return new FreeCoinHolder(view);
    }

    /**
     * A position at or past the list size, or a null record at that position, leaves the row
     * unbound.
     */
    public void bindHolder(FreeCoinHolder holder, final int position) {
        if (records != null) {
            if (position < records.size()) {
                final FreeCoinRecordBean.FreeCoinRecordItemBean bean = records.get(position);
                if (bean != null) {
                    holder.bind(bean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is zero while the list is null, otherwise the number of stored records.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    class FreeCoinHolder extends RecyclerView.ViewHolder {

        public FreeCoinRecordView view;

        public FreeCoinHolder(FreeCoinRecordView itemView) {
            super(itemView);
            view = itemView;
        }

        public void bind(FreeCoinRecordBean.FreeCoinRecordItemBean bean) {
            view.bindData(bean);
        }
    }


}
