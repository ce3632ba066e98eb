/*
 * Provides one shuffle row in a vlayout page: createHolder builds a ShuffleTempletView from the
 * stored context, and bindHolder gives the holder the inherited templet and the presenter through
 * bindShuffle. Its layout helper is a MarginLayout with a 16 dp gap on the left, top and right and
 * none below.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.helper.DensityUtil;
import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.ShuffleTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class DividerAdapter extends TempletAdapter {

    private ListPresenter presenter;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DividerAdapter(Context context, BeanTempletInfo templet, ListPresenter presenter) {
        super(templet);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayout layoutHelper = new MarginLayout();
        // 16 dp turned into pixels through DensityUtil for this context, then reused for three
        // sides.
        int margin = DensityUtil.dip2px(context, 16);
        layoutHelper.setMargins(margin, margin,margin, 0);
        return layoutHelper;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new ShuffleTempletView(context));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindShuffle(templet, presenter);
    }

    /**
     * A fixed view type; the section has one row whatever the templet holds.
     */
    @Override
    public int getItemViewType(int position) {
        return 26;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
