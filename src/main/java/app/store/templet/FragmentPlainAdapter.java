/*
 * Shows a templet as one BannerView row placed with a MarginLayout. The view is created from the
 * parent's context with the shared fragment and listener. Each bind passes the templet, its index
 * and the position to bindTopicItem. Recycling clears the holder's channel state before the base
 * recycle.
 */
package app.store.templet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.tormedex.view.store.BannerView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class FragmentPlainAdapter extends TempletAdapter {

    private Fragment fragment;

    private ListPresenter listener;

    /**
     * Fixed for the adapter's life, because the delegate replaces adapters rather than updating
     * their index.
     */
    private int templetIndex;

    public FragmentPlainAdapter(BeanTempletInfo templet, Fragment fragment, ListPresenter listener, Context context, int templetIndex) {
        super(templet);
        this.fragment = fragment;
        this.listener = listener;
        this.templetIndex = templetIndex;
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
        return new MarginLayout();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((TempletViewHolder) holder);
    }

    public void recycleHolder(TempletViewHolder holder) {
        // Cleared before super, so state from the previous bind is released before the holder is
        // reused.
        holder.recycleChannel();
        super.onViewRecycled(holder);
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new BannerView(parent.getContext(), fragment, listener));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // The position is always 0, because getItemCount returns 1.
        holder.bindTopicItem(templet, templetIndex, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 30;
    }

    @Override
    public int getItemCount() {
        // Exactly one banner row per templet.
        return 1;
    }
}
