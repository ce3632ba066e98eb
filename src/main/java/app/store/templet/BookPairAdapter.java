/*
 * Supplies a vlayout delegate adapter section holding at most two entries of one store templet,
 * each a ListTempletViewB bound through TempletViewHolder.bindListC. RecyclerView callbacks
 * forward to createItemView, bindItem and recycleItem, and every bound holder gets the same
 * templet, host, moduleId and constructor position.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;
import app.helper.DensityUtil;

import com.tormedex.view.store.ListTempletViewB;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookPairAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<TempletViewHolder> {

    private Context context;

    private ListPresenter host;

    private BeanTempletInfo templet;

    private List<BeanSubTempletInfo> items;

    private int moduleId;

    /**
     * Value from the constructor that bindItem passes to the holder in place of the row index.
     */
    private int position;


    public BookPairAdapter(Context context,
                           ListPresenter host,
                           BeanTempletInfo templet,
                           int moduleId, int position,
                           List<BeanSubTempletInfo> items) {
        this.context = context;
        this.host = host;
        this.templet = templet;
        this.items = items;
        this.moduleId = moduleId;
        this.position = position;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(TempletViewHolder holder) {
        recycleItem(holder);
    }


    /**
     * @param holder TempletViewHolder
     */
    public void recycleItem(TempletViewHolder holder) {
        // Releases the holder through recycleGrid, then runs the base recycle callback.
        holder.recycleGrid();
        super.onViewRecycled(holder);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Helper count 2 with an 8 dp vertical gap, the same setup the six-item carousel section
        // uses.
        FixedCountLayoutHelper helper = new FixedCountLayoutHelper(2);
        helper.setVGap(DensityUtil.dip2px(context, 8));
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemCount() {
        // Caps the section at two rows: 5 items give 2, 1 gives 1, and a null list gives 0.
        return items != null ? Math.min(2, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant for every row, so createItemView always builds the same view class.
        return 32;
    }

    /**
     * @param parent   ViewGroup
     * @param viewType int
     * @return TempletViewHolder
     */
    public TempletViewHolder createItemView(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ListTempletViewB(context));
    }

    /**
     * @param holder   TempletViewHolder
     * @param position int
     */
    public void bindItem(TempletViewHolder holder, int position) {
        // Out-of-range positions and null entries are skipped without binding.
        if (position < items.size()) {
            BeanSubTempletInfo subTemplet = items.get(position);
            if (subTemplet != null) {
                // this.position is the constructor value, not the row index this method receives.
                holder.bindListC(subTemplet, templet, host, false, moduleId, this.position, false);
            }
        }

    }


}
