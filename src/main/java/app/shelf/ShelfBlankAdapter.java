/*
 * Supplies one blank placeholder cell to a vlayout DelegateAdapter: a single item with a fixed
 * view type, a holder that wraps a new ShelfBlankView, and no work on bind.
 */
package app.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfBlankView;

public class ShelfBlankAdapter extends DelegateAdapter.Adapter {

    private Context context;

    public ShelfBlankAdapter(Context context) {
        this.context = context;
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
        // One fixed type serves the single item; createHolder ignores viewType and always builds a
        // blank view.
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A fresh ShelfBlankView is made from the stored context for every holder the RecyclerView
     * asks for.
     */
    public ShelfViewHolder createHolder(ViewGroup parent, int viewType) {
        ShelfViewHolder holder = null;
        ShelfBlankView blankView = new ShelfBlankView(context);
        holder = new ShelfViewHolder(blankView);
        return holder;
    }

    public void bindHolder(ShelfViewHolder holder, int position) {
        //不做任何处理
    }
}
