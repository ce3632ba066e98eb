/*
 * Shows the inherited templet as a single BookListView row: createHolder builds the view from the
 * parent's context, and bindHolder passes the templet to the holder's bindBookList. The section
 * needs no data beyond the templet and lays out through a plain MarginLayout.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.BookListView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class HeaderAdapter extends TempletAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderAdapter(BeanTempletInfo templet) {
        super(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new BookListView(parent.getContext()));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindBookList(templet);
    }

    /**
     * One row regardless of the templet's contents, under the fixed view type 25.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }
}
