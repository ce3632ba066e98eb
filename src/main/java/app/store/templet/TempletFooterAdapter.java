/*
 * Supplies one footer row to a vlayout DelegateAdapter. The constructor stores the templet,
 * presenter and paging values. onCreateViewHolder wraps a new MoreTitleView, built with flag, in a
 * TempletViewHolder, and onBindViewHolder hands the stored values to that holder's bindMore. The
 * row is laid out by a MarginLayout helper.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.MoreTitleView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class TempletFooterAdapter extends DelegateAdapter.Adapter {

    private ListPresenter presenter;
    private Context context;
    private BeanTempletInfo info;
    private int sortOrder;
    private int pageSize;
    private int spanCount;
    private boolean flag = false;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TempletViewHolder instances.
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TempletFooterAdapter(Context context, BeanTempletInfo templet, ListPresenter presenter, int sortOrder, int pageSize, int spanCount, boolean flag) {
        this.context = context;
        this.spanCount = spanCount;
        this.info = templet;
        this.presenter = presenter;
        this.sortOrder = sortOrder;
        this.pageSize = pageSize;
        this.flag = flag;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new MoreTitleView(context,flag));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {

        // position is ignored: the single row always shows the same templet, presenter and paging
        // values given at construction.
        holder.bindMore(info, presenter, sortOrder, pageSize, spanCount);
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the templet holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same fixed view type.
        return 37;
    }

    private int selected = -1;

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
