/*
 * Shows the inherited templet as one banner row in a vlayout page, a BannerTempletView given the
 * fragment, presenter and maxCount when it is created. The banner style and the animate flag are
 * applied at bind time, and animate is cleared after the first successful bind so later rebinds of
 * the same row run without it.
 */
package app.store.templet;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.BannerTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class BookListAdapter extends TempletAdapter {


    private boolean animate;
    private int maxCount;
    private int style;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private Fragment fragment;
    private ListPresenter presenter;

    public BookListAdapter(BeanTempletInfo templet, Fragment fragment, ListPresenter presenter, boolean animate, int maxCount, int style) {
        super(templet);
        this.animate = animate;
        this.maxCount = maxCount;
        this.style = style;
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    /**
     * Only view type 3 gets a holder and any other type returns null, but getItemViewType always
     * reports 3.
     */
    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = null;
        switch (viewType) {
            case 3:
                holder = new TempletViewHolder(new BannerTempletView(parent.getContext(), fragment, presenter, maxCount));
                break;
            default:
                break;
        }
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                if (templet != null) {
                    holder.bindBanner(templet, animate, style);
                    // Cleared after the first bind so rebinding the row, such as after scrolling
                    // back, does not animate again; a null templet skips the bind and keeps the
                    // flag set.
                    animate = false;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }
}
