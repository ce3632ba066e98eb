/*
 * Shows a growing list of activity-center entries in a RecyclerView, one ActivityCenterItemView
 * per row. addItems appends to the backing list and redraws everything. onCreateViewHolder and
 * onBindViewHolder hand off to createItemHolder and bindItem, and the inner holder forwards each
 * entry to its view's bind.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.ActivityCenterItemView;

import hw.sdk.net.bean.ActivityCenterBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityCenterAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and only grows through addItems; nothing in this class removes entries.
     */
    private List<ActivityCenterBean.CenterInfoBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createItemHolder.
        bindItem((CenterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Appends without clearing, so passing the same list twice shows each entry twice; a null
     * argument makes addAll throw.
     */
    public void addItems(ArrayList<ActivityCenterBean.CenterInfoBean> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public CenterViewHolder createItemHolder(ViewGroup parent, int viewtype) {
        return new CenterViewHolder(new ActivityCenterItemView(parent.getContext()));
    }

    public void bindItem(CenterViewHolder holder, int position) {
        // Positions past the list end and null entries are skipped, so the recycled view keeps
        // whatever it showed last.
        if (position < items.size()) {
            ActivityCenterBean.CenterInfoBean bean = items.get(position);
            if (bean != null) {
                holder.bind(bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CenterViewHolder extends RecyclerView.ViewHolder {
        private ActivityCenterItemView centerView;

        CenterViewHolder(View itemView) {
            super(itemView);
            // The cast relies on the item view being an ActivityCenterItemView, which
            // createItemHolder ensures.
            centerView = (ActivityCenterItemView) itemView;
        }

        public void bind(ActivityCenterBean.CenterInfoBean data) {
            centerView.bind(data);
        }
    }
}
