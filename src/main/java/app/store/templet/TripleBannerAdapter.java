/*
 * Lays out one templet as a three-column grid of exactly three cells: the first is a GridItemView
 * and the other two are TabItemViews. The view type chosen by position drives both holder creation
 * and binding. bindHolder sets margins before checking the data, so cells beyond the available
 * items keep their spacing but are not bound.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.helper.DensityUtil;
import app.helper.ScreenUtil;
import app.layout.GridLayoutHelper;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.view.store.GridItemView;
import com.tormedex.view.store.TabItemView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class TripleBannerAdapter extends TempletAdapter {

    private Context context;

    private ListPresenter listener;

    private int templetIndex;

    /**
     * The same list object as templet.items, left null when the templet is null.
     */
    private List<BeanSubTempletInfo> items;

    public TripleBannerAdapter(Context context, ListPresenter listener, int templetIndex, BeanTempletInfo templet) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
        if (templet != null) {
            this.items = templet.items;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Three columns with 16dp padding on the left and right, 8dp on top and none at the
        // bottom.
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        int l = DensityUtil.dp2px(context, 16);
        int t = DensityUtil.dp2px(context, 8);
        gridHelper.setPadding(l, t, l, 0);
        return gridHelper;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 28:
                return new TempletViewHolder(new GridItemView(context, listener, templetIndex));
            case 29:
                return new TempletViewHolder(new TabItemView(context, listener, templetIndex, 4));
            default:
                // Fallback for any other type, although getItemViewType only yields 28 or 29.
                return new TempletViewHolder(new GridItemView(context, listener, templetIndex));
        }
    }

    // The first item keeps its own layout params; later items get a left margin, the third also a top margin
    private void applyMargins(View view, int position) {
        if (position != 0) {
            // A fresh params object is made on each bind, so margins are set anew each time.
            // Position 0 only ever gets a type-28 holder, so tab holders carrying margins never
            // reach it.
            VirtualLayoutManager.LayoutParams lp = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Position 1 gets a left margin of 16dp, or 21dp on wide screens, and no top margin.
            // Position 2 gets the same left margin plus a top margin of 8dp, or 11dp on wide
            // screens.
            int marginLeft = ScreenUtil.isWideScreen(context) ? DensityUtil.dp2px(context, 21) : DensityUtil.dp2px(context, 16);
            int marginTop = 0;
            switch (position) {
                case 2:
                    marginTop = ScreenUtil.isWideScreen(context) ? DensityUtil.dp2px(context, 11) : DensityUtil.dp2px(context, 8);
                    break;
            }
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            view.setLayoutParams(lp);
        }
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        applyMargins(holder.itemView, position);

        int type = getItemViewType(position);
        // getItemCount is fixed at 3. With two items, position 2 gets its margins but no data, and
        // a null list leaves all three cells unbound.
        if (items == null || position >= items.size()) {
            return;
        }

        switch (type) {
            case 28:
                holder.bindGridItem(templet, items.get(position));
                break;
            case 29:
                holder.bindTabItem(templet, items.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first cell is a grid item. Positions 1 and 2 are tab items, which ties each
        // type to fixed positions.
        if (position == 0) {
            return 28;
        } else {
            return 29;
        }
    }

    @Override
    public int getItemCount() {
        // Always three cells, whatever the size of items.
        return 3;
    }
}
