/*
 * Lists expense records in a RecyclerView with one ExpensesRecordView per row. setData replaces or
 * extends the record list and redraws it. Row creation and binding go through createHolder and
 * bindHolder, which give one record bean to the row's view. getRecords exposes the backing list.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.view.ExpensesRecordView;
import com.dalreren.recharge.netbean.ExpensesRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ExpensesRecordAdapter extends RecyclerView.Adapter {

    private List<ExpensesRecordBean.ExpensesRecordItemBean> records;

    public ExpensesRecordAdapter() {
        records = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExpensesHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExpensesHolder holder = createHolder(parent, viewType);
        return holder;
    }

    /**
     * Appends when isClear is false. Null or empty data adds nothing, but a requested clear still
     * runs and the list is redrawn, so setData(null, true) leaves zero rows.
     */
    public void setData(List<ExpensesRecordBean.ExpensesRecordItemBean> data, boolean isClear) {
        if (isClear) {
            records.clear();
        }
        if (data != null && data.size() > 0) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it alter the rows without
     * notifying the RecyclerView.
     */
    public List<ExpensesRecordBean.ExpensesRecordItemBean> getRecords() {
        return records;
    }

    public ExpensesHolder createHolder(ViewGroup parent, int type) {
      ExpensesRecordView view = new ExpensesRecordView(parent.getContext());
        return new ExpensesHolder(view);
    }

    /**
     * A position beyond the stored records, or a null record, skips binding for that row.
     */
    public void bindHolder(ExpensesHolder holder, final int position) {
        if (records != null) {
            if (position < records.size()) {
                final ExpensesRecordBean.ExpensesRecordItemBean bean = records.get(position);
                if (bean != null) {
                    holder.bind(bean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while the list is null, otherwise one row per stored record.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    class ExpensesHolder extends RecyclerView.ViewHolder {

        public ExpensesRecordView view;

        public ExpensesHolder(ExpensesRecordView itemView) {
            super(itemView);
            view = itemView;
        }

        public void bind(ExpensesRecordBean.ExpensesRecordItemBean bean) {
            view.bindData(bean);
        }
    }


}
