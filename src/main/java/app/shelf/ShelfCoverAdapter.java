/*
 * Supplies one marquee cell to a vlayout DelegateAdapter and lets the owner stop it later.
 * createHolder wraps a new ShelfMarqueeView built with the ShelfActionListener. bindHolder starts
 * its marquee and keeps the holder, and clearHolder stops the marquee on the kept holder.
 */
package app.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import app.presenter.ShelfActionListener;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfMarqueeView;

public class ShelfCoverAdapter extends DelegateAdapter.Adapter {

    /**
     * Set only by bindHolder and never reset, so clearHolder does nothing before the first bind
     * and can be called repeatedly.
     */
    private ShelfViewHolder holder;
    private Context context;
    private ShelfActionListener dataSource;

    public ShelfCoverAdapter(Context context, ShelfActionListener dataSource) {
        this.context = context;
        this.dataSource = dataSource;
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
        return 7;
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
        ShelfMarqueeView bookView = new ShelfMarqueeView(context, dataSource);
        holder = new ShelfViewHolder(bookView);
        return holder;
    }

    /**
     * Every bind restarts the marquee. The most recently bound holder is remembered, and
     * clearHolder later stops that one.
     */
    public void bindHolder(ShelfViewHolder holder, int position) {
        if ( holder != null ){
            // startMarquee does nothing unless the holder wraps a ShelfMarqueeView, which
            // createHolder provides for this adapter.
            holder.startMarquee();
        }

        if ( holder != null ){
            this.holder = holder;
        }
    }

    public void clearHolder(){
        if ( holder != null ){
            // Stopping keeps the holder, so a later bind restarts the marquee and clearHolder can
            // stop it again.
            holder.stopMarquee();
        }
    }

}
