/*
 * Supplies one header cell to a vlayout DelegateAdapter and lets the owner stop it later.
 * createHolder wraps a new ShelfHeaderView made with the context and fragment. bindHolder starts
 * the header and keeps the holder, and stopHeader stops the header on the kept holder.
 */
package app.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfHeaderView;

import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

public class ShelfMarqueeAdapter extends DelegateAdapter.Adapter {

    /**
     * Set only by bindHolder and never reset, so stopHeader does nothing before the first bind and
     * can be called repeatedly.
     */
    private ShelfViewHolder holder;
    private Context context;
    private Fragment fragment;
    private ShelfMarqueeBean marqueeBean;

    public ShelfMarqueeAdapter(Context context, Fragment fragment, ShelfMarqueeBean marqueeBean) {
        this.context = context;
        this.fragment = fragment;
        this.marqueeBean = marqueeBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShelfViewHolder createHolder(ViewGroup parent, int viewType) {
        ShelfViewHolder holder = null;
        // Each holder gets a fresh ShelfHeaderView, which ShelfViewHolder stores as its headerView
        // for startHeader and stopHeader.
        ShelfHeaderView marqueeView = new ShelfHeaderView(context, fragment);
        holder = new ShelfViewHolder(marqueeView);
        return holder;
    }

    /**
     * Every bind starts the header. The most recently bound holder is kept, and stopHeader acts on
     * that one.
     */
    public void bindHolder(ShelfViewHolder holder, int position) {
        if ( holder != null ){
            holder.startHeader();
        }

        if ( holder != null ){
            this.holder = holder;
        }
    }

    /**
     * Stopping keeps the holder, so a later bind starts the header again.
     */
    public void stopHeader() {
        if (holder != null) {
            holder.stopHeader();
        }
    }
}
