/*
 * Lays out the templet's sub-items two per line in a vlayout section, one ChannelItemView per
 * item, built with the presenter and the type given at construction. The list is read from the
 * templet once, in the constructor, and getItemCount trims it to an even length so every line is
 * full. bindHolder gives each holder the whole templet plus the sub-item at its row index through
 * bindChannelItem.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.helper.DensityUtil;
import app.helper.ScreenUtil;
import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.ChannelItemView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class PairAdapter extends TempletAdapter {


    private Context context;
    private List<BeanSubTempletInfo> items;
    private ListPresenter presenter;
    private int type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PairAdapter(Context context, ListPresenter presenter, int type,BeanTempletInfo templet) {
        super(templet);
        this.context = context;
        this.presenter = presenter;
        this.type = type;
        if (templet != null) {
            // A null templet leaves the list null, which getItemCount turns into zero rows.
            items = templet.items;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        FixedCountLayoutHelper layout = new FixedCountLayoutHelper(2);
        int margin = DensityUtil.dip2px(context, 16);
        // Starts from 16 dp left and right and 8 dp on top, then sets left and right again by
        // device class: 11 and 21 dp on a pad, 8 and 16 dp otherwise.
        layout.setMargins(margin, DensityUtil.dip2px(context, 8), margin, 0);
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
        TempletViewHolder holder = new TempletViewHolder(new ChannelItemView(context, presenter, type, 3));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // With no list, no rows are created.
        if (items != null && position < items.size()) {
            BeanSubTempletInfo subInfo = items.get(position);
            holder.bindChannelItem(templet, subInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Rounds down to an even count, e.g. 5 items give 4 rows and 6 give 6. An empty list gives
        // 0, and so does a null list.
        return items != null ? items.size() % 2 == 0 ? items.size() : items.size() - 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 27;
    }
}
