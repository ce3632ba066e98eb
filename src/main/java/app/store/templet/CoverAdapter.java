/*
 * Puts one channel-list row into a vlayout page through a FooterTempletView built with the
 * fragment and presenter. Binding ignores the row index and sends the inherited templet, the
 * presenter, a fixed 11 and the section position given at construction to bindChannelList. When
 * the row is recycled, the holder's recycleMore runs before the base adapter handles it.
 */
package app.store.templet;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.FooterTempletView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class CoverAdapter extends TempletAdapter {


    private ListPresenter presenter;
    private Fragment fragment;
    private Context context;
    private List<BeanSubTempletInfo> items;
    /**
     * Final, so the section index the row reports stays the value the creator passed in.
     */
    private final int position;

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

    CoverAdapter(BeanTempletInfo templet, Fragment fragment, ListPresenter presenter, Context context, int position) {
        super(templet);
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        if (templet != null) {
            // Only copied when a templet is given; with a null templet the list stays null.
            items = templet.items;
        }
        this.presenter = presenter;
    }

    public void recycleHolder(TempletViewHolder holder) {
        holder.recycleMore();
        super.onViewRecycled(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new FooterTempletView(parent.getContext(), fragment, presenter));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Uses the field, not the parameter of the same name, which is always 0 here because the
        // section has one row.
        holder.bindChannelList(templet, presenter, 11,this.position);

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 38;
    }
}
