/*
 * Shows up to three sub-items as single-column rows of SigleBooKViewH in a vlayout section. The
 * constructor stores the list, templet, presenter, section position and a count, and bindHolder
 * sends each row's sub-item with those shared values to the holder's bindGrid. setItems swaps the
 * list and refreshes the whole section, and recycling clears a row through recycleGrid before the
 * base adapter handles it.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class SingleBookAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private BeanTempletInfo info;
    private ListPresenter presenter;
    private int position;
    /**
     * Passed unchanged to every row's bindGrid; it is separate from getItemCount, which comes from
     * the list size.
     */
    private int count;
    private List<BeanSubTempletInfo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((TempletViewHolder) holder);
    }

    public SingleBookAdapter(Context context, ListPresenter presenter, BeanTempletInfo info, int position, int count, List<BeanSubTempletInfo> items) {
        this.context = context;
        this.presenter = presenter;
        this.info = info;
        this.items = items;
        this.position = position;
        this.count = count;
    }

    public void recycleHolder(TempletViewHolder holder) {
        holder.recycleGrid();
        super.onViewRecycled(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        FixedCountLayoutHelper layout = new FixedCountLayoutHelper(1);
        layout.setScrollable(false);
        return layout;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new SigleBooKViewH(context));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // There is no null check on items: the adapter only binds when getItemCount is above zero,
        // which needs a non-null list. A null entry leaves the row unbound.
        if (position < items.size()) {
            BeanSubTempletInfo subInfo = items.get(position);
            if (subInfo != null) {
                if (position == getItemCount() - 1) {
                    holder.bindGrid(subInfo, info, presenter, this.position, count, false);
                } else {
                    holder.bindGrid(subInfo, info, presenter, this.position, count, false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps at three rows: 5 items give 3, 2 give 2, and a null list gives 0.
        return items != null ? Math.min(3, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 18;
    }

    public void setItems(List<BeanSubTempletInfo> items) {
        this.items = items;
        // Rebuilds every row, so a null or shorter list is picked up at once through getItemCount.
        notifyDataSetChanged();
    }

}
