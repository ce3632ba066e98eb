/*
 * Adds one fixed row to a vlayout page: createHolder builds a TitleBarView around the stored
 * presenter, and bindHolder passes the inherited templet to the holder's bindFooter. The Android
 * callbacks cast the holder and forward to these two methods, and the section lays out through a
 * plain MarginLayout.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.TitleBarView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class ButtonAdapter extends TempletAdapter {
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

    public ButtonAdapter(BeanTempletInfo templet, Context context, ListPresenter presenter) {
        super(templet);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new TitleBarView(parent.getContext(), presenter));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindFooter(templet);
    }

    /**
     * Always one row whatever the templet holds, and the view type is fixed at 41, so every holder
     * comes from the single path in createHolder.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 41;
    }
}
