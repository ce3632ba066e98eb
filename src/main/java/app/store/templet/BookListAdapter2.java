/*
 * Supplies a vlayout delegate adapter section that shows up to six entries of one store templet,
 * each in a CarouselTempletView bound through TempletViewHolder.bindCarousel. RecyclerView
 * callbacks forward to the public createItemView, bindItem and recycleItem, and each bound holder
 * gets the shared templet, host, moduleId and the position given at construction.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;
import app.helper.DensityUtil;

import com.tormedex.view.store.CarouselTempletView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookListAdapter2 extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<TempletViewHolder> {

    private Context context;

    private ListPresenter host;

    private BeanTempletInfo templet;

    private List<BeanSubTempletInfo> items;

    private int moduleId;

    /**
     * Constructor value handed to every holder; the row index in bindItem shadows this name, so it
     * is read as this.position.
     */
    private int position;


    public BookListAdapter2(Context context,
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
        // recycleCarousel pairs with the bindCarousel call in bindItem and runs before the base
        // recycle callback.
        holder.recycleCarousel();
        super.onViewRecycled(holder);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        FixedCountLayoutHelper helper = new FixedCountLayoutHelper(2);
        // Vertical gap of 8 dp converted to pixels; no side padding is set for this section.
        helper.setVGap(DensityUtil.dip2px(context, 8));
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemCount() {
        // At most six rows: 10 items show 6, 4 show 4, and a null list shows none, which keeps
        // bindItem from reading a null list.
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type for all rows, matching the single view class built in createItemView.
        return 40;
    }

    /**
     *
     * @param parent ViewGroup
     * @param viewType int
     * @return TempletViewHolder
     */
    public TempletViewHolder createItemView(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new CarouselTempletView(context));
    }

    /**
     * @param holder   TempletViewHolder
     * @param position int
     */
    public void bindItem(TempletViewHolder holder, int position) {
        // An index beyond the list or a null entry skips binding and leaves the holder unbound.
        if (position < items.size()) {
            BeanSubTempletInfo subTemplet = items.get(position);
            if (subTemplet != null) {
                holder.bindCarousel(subTemplet, templet, host, false, moduleId, this.position, false);
            }
        }

    }


}
