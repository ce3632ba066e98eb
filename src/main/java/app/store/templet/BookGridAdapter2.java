/*
 * Supplies a vlayout delegate adapter section that shows up to four entries of one store templet,
 * each as a GridBookItemView bound through TempletViewHolder.bindGridB. RecyclerView callbacks
 * forward to createItemView, bindItem and recycleItem, and every bound holder gets the same
 * templet, host, moduleId and constructor position.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;
import app.helper.DensityUtil;

import com.tormedex.view.store.GridBookItemView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookGridAdapter2 extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<TempletViewHolder> {

    private Context context;

    private ListPresenter host;

    private BeanTempletInfo templet;

    private List<BeanSubTempletInfo> items;

    private int moduleId;

    /**
     * Position given at construction; bindItem passes this value, not the row index, because its
     * own parameter shadows the field name.
     */
    private int position;


    public BookGridAdapter2(Context context,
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
        // The holder's grid state is released first, then the base recycle callback runs.
        holder.recycleGrid();
        super.onViewRecycled(holder);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        FixedCountLayoutHelper helper = new FixedCountLayoutHelper(2);

        // Left and right padding of 4 dp converted to pixels; top and bottom stay zero.
        int objPadding = DensityUtil.dip2px(this.context, 4);
        helper.setPadding(objPadding, 0, objPadding, 0);
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemCount() {
        // Caps the section at four rows: 7 items give 4, 3 give 3, and a null list gives 0, so
        // bindItem never reads a null list.
        return items != null ? Math.min(4, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same constant, so all rows share one holder kind and
        // createItemView does not look at viewType.
        return 34;
    }

    /**
     *
     * @param parent ViewGroup
     * @param viewType int
     * @return TempletViewHolder
     */
    public TempletViewHolder createItemView(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new GridBookItemView(context));
    }

    /**
     * @param holder   TempletViewHolder
     * @param position int
     */
    public void bindItem(TempletViewHolder holder, int position) {
        // An index past the list end or a null entry leaves the holder without a bind call.
        if (position < items.size()) {
            BeanSubTempletInfo subTemplet = items.get(position);
            if (subTemplet != null) {
                holder.bindGridB(subTemplet, templet, host, moduleId, this.position, false);
            }
        }

    }


}
