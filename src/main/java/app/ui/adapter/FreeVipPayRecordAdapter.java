/*
 * Shows pay-record rows in a RecyclerView. Each row is an ItemRecordView created in code, and each
 * bind hands one record bean to that view. updateItems appends to or replaces the list and then
 * refreshes every row.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.vip.view.ItemRecordView;

import com.dalreren.recharge.netbean.FreeVipPayRecordBean;

import java.util.ArrayList;
import java.util.List;

public class FreeVipPayRecordAdapter extends RecyclerView.Adapter{

    private List<FreeVipPayRecordBean.FreeVipPayRecordItemBean> items =new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FreeVipPayRecordHolder.
        bindItem((FreeVipPayRecordHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent,viewType);
    }

    /**
     * isReset clears the list even when newItems is null or empty, which leaves no rows. Without
     * isReset, a null or empty argument adds nothing but still triggers a refresh.
     */
    public void updateItems(List<FreeVipPayRecordBean.FreeVipPayRecordItemBean> newItems, boolean isReset){

        if (isReset) {
            items.clear();
        }
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();

    }

    public FreeVipPayRecordHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemRecordView itemView=new ItemRecordView(parent.getContext());
        return new FreeVipPayRecordHolder(itemView);
    }

    public void bindItem(FreeVipPayRecordHolder holder, int position) {
        // An out-of-range position or a null entry returns early, so the row keeps whatever it
        // showed last.
        if (items == null || position >= items.size()) {
            return;
        }
        FreeVipPayRecordBean.FreeVipPayRecordItemBean itemBean = items.get(position);
        if (itemBean == null) {
            return;
        }

        holder.bind(itemBean);

    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class FreeVipPayRecordHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base class's public itemView field. super(itemView) sets that field to the
         * same object, typed here as ItemRecordView.
         */
        public ItemRecordView itemView;
        public FreeVipPayRecordHolder(ItemRecordView itemView) {
            super(itemView);
            this.itemView=itemView;
        }

        public void bind(FreeVipPayRecordBean.FreeVipPayRecordItemBean bean) {
            itemView.bind(bean);
        }
    }
}
