/*
 * Lays out up to six book cells in a four-column grid section of a vlayout page, each cell a
 * BookGridItemView filled from one entry of the supplied list. The constructor fixes the list,
 * templet, presenter and display options, and bindHolder passes them with the row's entry to
 * bindBookGridItem. A recycled cell is cleared through recycleBookGridItem before the base adapter
 * handles it.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.presenter.ListPresenter;
import app.util.DeviceUtils;
import app.util.DimensionUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.view.store.BookGridItemView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookGridAdapter extends DelegateAdapter.Adapter {
    private boolean selected = false;
    /**
     * Section index passed unchanged to every bound cell, separate from the per-row index that
     * bindHolder receives.
     */
    private int position;
    private Context context;
    private ListPresenter presenter;
    private BeanTempletInfo templetInfo;
    private List<BeanSubTempletInfo> items;
    private boolean showDivider;
    private int type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((TempletViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((TempletViewHolder) holder);
    }

    public BookGridAdapter(Context context, ListPresenter presenter, BeanTempletInfo templetInfo, boolean showDivider, int type, int position, List<BeanSubTempletInfo> items) {
        this.position = position;
        this.context = context;
        this.presenter = presenter;
        this.templetInfo = templetInfo;
        this.items = items;
        this.showDivider = showDivider;
        this.type = type;
    }

    public void recycleHolder(TempletViewHolder holder) {
        holder.recycleBookGridItem();
        super.onViewRecycled(holder);
    }

    /**
     * 四列网格，宽屏时间距更大
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(4);
        // 16 dp on both sides and 8 dp on top; the wide-screen check then chooses between the
        // pairs 11 and 21 dp or 8 and 16 dp.
        int horizontalMargin = DimensionUtils.dip2px(this.context, 16);
        layoutHelper.a(horizontalMargin, DimensionUtils.dip2px(this.context, 8), horizontalMargin, 0);
        if (DeviceUtils.isWideScreen(this.context)) {
            layoutHelper.f(DimensionUtils.dip2px(this.context, 11));
            layoutHelper.e(DimensionUtils.dip2px(this.context, 21));
        } else {
            layoutHelper.f(DimensionUtils.dip2px(this.context, 8));
            layoutHelper.e(DimensionUtils.dip2px(this.context, 16));
        }
        layoutHelper.a(false);
        return layoutHelper;
    }

    public TempletViewHolder createHolder(ViewGroup group, int i) {
        return new TempletViewHolder(new BookGridItemView(context));
    }

    public void bindHolder(TempletViewHolder holder, int i) {
        // A null list would throw here, but the adapter never binds then because getItemCount
        // reports no rows; a null entry leaves the cell unbound.
        if (i < items.size()) {
            BeanSubTempletInfo info = items.get(i);
            if (info != null) {
                holder.bindBookGridItem(info, templetInfo, presenter, showDivider, type, position, selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps at six cells: 10 books give 6, one full line of four plus two cells on the next; 3
        // books give 3; a null list gives 0.
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int i) {
        return 39;
    }
}
