/*
 * Shows up to six sub-items as ListTempletView cells in a three-per-line vlayout section. Each
 * bind passes the row's sub-item with the shared templet, presenter, showAll, section position,
 * column count and flag to the holder's bindList. setItems replaces the list and refreshes the
 * section only when asked, and recycling clears a cell through recycleList before the base adapter
 * handles it. The two constructors differ only in whether flag is given; without it, flag stays
 * false.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.helper.DensityUtil;
import app.helper.ScreenUtil;
import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.ListTempletView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class SubBookAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private BeanTempletInfo info;
    private ListPresenter presenter;
    private List<BeanSubTempletInfo> items;
    private boolean showAll;
    private int position;
    private int columns;
    private boolean flag = false;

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

    public SubBookAdapter(Context context, ListPresenter presenter, BeanTempletInfo info, boolean showAll, int position, int columns, List<BeanSubTempletInfo> items) {
        this.columns = columns;
        this.context = context;
        this.presenter = presenter;
        this.info = info;
        this.items = items;
        this.showAll = showAll;
        this.position = position;
    }

    public SubBookAdapter(Context context, ListPresenter presenter, BeanTempletInfo info, boolean showAll, int position, int columns, boolean flag, List<BeanSubTempletInfo> items) {
        this.flag = flag;
        this.columns = columns;
        this.context = context;
        this.presenter = presenter;
        this.info = info;
        this.items = items;
        this.showAll = showAll;
        this.position = position;
    }

    /**
     * The parameter shadows the field: it only decides whether to notify and leaves the stored
     * flag, which bindList receives, as it was. With false, RecyclerView is not told of the swap,
     * so the caller must notify before the shown rows drift from the list.
     */
    public void setItems(List<BeanSubTempletInfo> items, boolean flag) {
        this.items = items;
        if (flag) {
            notifyDataSetChanged();
        }
    }

    public void recycleHolder(TempletViewHolder holder) {
        holder.recycleList();
        super.onViewRecycled(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        FixedCountLayoutHelper layout = new FixedCountLayoutHelper(3);
        int margin = DensityUtil.dip2px(context, 16);
        layout.setMargins(margin, DensityUtil.dip2px(context, 8), margin, 0);
        // After 16 dp on the sides and 8 dp on top, left and right are set again: 11 and 21 dp on
        // a pad, 8 and 16 dp elsewhere.
        if (ScreenUtil.isPad(context)) {
            layout.setLeftMargin(DensityUtil.dip2px(context, 11));
            layout.setRightMargin(DensityUtil.dip2px(context, 21));
        } else {
            layout.setLeftMargin(DensityUtil.dip2px(context, 8));
            layout.setRightMargin(DensityUtil.dip2px(context, 16));
        }
        layout.setScrollable(false);
        return layout;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new ListTempletView(context));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Assumes a non-null list, which holds whenever getItemCount reports rows; a null entry
        // skips binding.
        if (position < items.size()) {
            BeanSubTempletInfo subInfo = items.get(position);
            if (subInfo != null) {
                holder.bindList(subInfo, info, presenter, showAll, this.position, columns, flag);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps at six: 8 items give 6, or two lines of three; 4 give 4; null gives 0.
        return items != null ? Math.min(6, items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 17;
    }
}
