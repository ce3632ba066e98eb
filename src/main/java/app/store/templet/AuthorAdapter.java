/*
 * Supplies exactly one row to a vlayout DelegateAdapter page section: createHolder wraps a new
 * EmptyTempletView built with the stored presenter, and bindHolder hands the inherited templet to
 * that holder's bindTab. The RecyclerView callbacks only cast and forward to these public methods,
 * and layout goes through a plain MarginLayout.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.EmptyTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class AuthorAdapter extends TempletAdapter {

    private ListPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AuthorAdapter(BeanTempletInfo templet, ListPresenter presenter) {
        super(templet);
        this.presenter = presenter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new EmptyTempletView(parent.getContext(), presenter));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindTab(templet);
    }

    /**
     * One row regardless of the templet's contents, under one fixed view type, so every holder
     * comes from createHolder.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 10;
    }
}
