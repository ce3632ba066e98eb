/*
 * Supplies a vlayout delegate adapter section of up to four entries from one store templet, where
 * row 0 gets its own view type and view class and later rows another. getItemViewType decides the
 * type, createItemView builds SigleBooKViewH or BookItemView from it, and bindItem recomputes the
 * type to choose bindGrid or bindGridC, so the three must stay in step. Every bound holder also
 * receives the shared templet, host, moduleId and constructor position.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;

import com.tormedex.view.store.BookItemView;
import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookRowAdapter2 extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<TempletViewHolder> {

    private Context context;

    private ListPresenter host;

    private BeanTempletInfo templet;

    private List<BeanSubTempletInfo> items;

    private int moduleId;

    /**
     * Constructor value passed to the holder; the bind parameters of the same name are row
     * indexes.
     */
    private int position;


    public BookRowAdapter2(Context context,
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
     *
     * @param holder TempletViewHolder
     */
    public void recycleItem(TempletViewHolder holder) {
        // Both view classes are released through recycleGrid before the base callback runs.
        holder.recycleGrid();
        super.onViewRecycled(holder);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Count 1 rather than the 2 used by the sibling sections, with no padding or gap set.
        FixedCountLayoutHelper helper = new FixedCountLayoutHelper(1) ;
        helper.setAutoExpand(false);
        return helper ;
    }

    @Override
    public int getItemCount() {
        // Four rows at most: six items give row 0 plus rows 1 to 3, two items give rows 0 and 1,
        // and a null list gives none.
        return items != null ? Math.min(4, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // the first item is shown as a single book row, the rest as book items
        if (position == 0) {
            return 18;
        } else {
            return 31;
        }
    }

    /**
     * @param parent ViewGroup
     * @param viewType int
     * @return TempletViewHolder
     */
    public TempletViewHolder createItemView(ViewGroup parent, int viewType) {
        // Only 31 maps to BookItemView; any other type, including 18, builds SigleBooKViewH.
        if (viewType == 31) {
            return new TempletViewHolder(new BookItemView(context));
        } else {
            return new TempletViewHolder(new SigleBooKViewH(context));
        }
    }

    /**
     * @param holder TempletViewHolder
     * @param position int
     */
    public void bindItem(TempletViewHolder holder, int position) {
        if (position < items.size()) {
            BeanSubTempletInfo subTemplet = items.get(position);
            if (subTemplet != null) {
                // The type is recomputed from the position rather than read from the holder, so it
                // matches what createItemView was given for this row.
                int viewType = getItemViewType(position);
                if (viewType == 31) {
                    // Rows 1 to 3 bind with bindGridC, while row 0 falls to bindGrid below.
                    holder.bindGridC(subTemplet, templet, host, moduleId, this.position, false);
                } else {
                    holder.bindGrid(subTemplet, templet, host, moduleId, this.position, false);
                }
            }
        }

    }


}
