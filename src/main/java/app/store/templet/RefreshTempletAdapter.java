/*
 * Supplies a one-item vlayout section that shows a RefreshTempletView for the given templet.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. Those wrap the
 * view in a TempletViewHolder and pass it the inherited templetInfo, plus the presenter and
 * showRefresh flag kept from the constructor.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.tormedex.view.store.RefreshTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class RefreshTempletAdapter extends BaseTempletAdapter {
    private ListPresenter presenter;
    private boolean showRefresh;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns what createHolder builds,
        // which is always a TempletViewHolder.
        bindHolder((TempletViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    public RefreshTempletAdapter(BeanTempletInfo info, ListPresenter presenter, boolean showRefresh) {
        super(info);
        this.presenter = presenter;
        this.showRefresh = showRefresh;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public TempletViewHolder createHolder(ViewGroup group, int i) {
        return new TempletViewHolder(new RefreshTempletView(group.getContext()));
    }

    public void bindHolder(TempletViewHolder holder, int i) {
        holder.bindRefresh(templetInfo, presenter, showRefresh);
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one item, whatever the templet holds, and getItemViewType
        // gives it the constant type 8.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 8;
    }
}
