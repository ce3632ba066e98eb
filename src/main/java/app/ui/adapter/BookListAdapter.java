/*
 * Shows books in a RecyclerView, with every row a BookItemView created for the activity. setData
 * fills or extends the backing list and redraws everything. onBindViewHolder stores the row's book
 * as the view tag, then passes the book, position, grid flag and total count to the view. A row
 * click reads the book back from that tag and reports it to the listener given to setListener.
 * onViewRecycled lets the view release its own resources before RecyclerView reuses it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.common.BookItemView;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows show in insertion order, so a page appended later follows the earlier ones.
     */
    private ArrayList<BeanBookInfo> books;
    private Activity activity;
    private boolean useGrid = false;
    private OnItemClickListener listener;

    public BookListAdapter(Activity activity, boolean useGrid) {
        this.activity = activity;
        this.useGrid = useGrid;
        this.books = new ArrayList<>();
    }

    /**
     * With isClear false the new books go after the current ones. A null or empty list adds
     * nothing, but the list is still redrawn, so setData(null, true) leaves it empty.
     */
    public void setData(List<BeanBookInfo> data, boolean isClear) {
        if (isClear) {
            books.clear();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                books.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of view, so the adapter has a single row layout.
        BookItemView itemView = new BookItemView(activity, 1);
        BookHolder holder = new BookHolder(itemView);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof BookHolder) {
            ((BookHolder) holder).recycle();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BeanBookInfo bookInfo = books.get(position);
        // The tag is set before binding because the click handler takes the book from the clicked
        // view's tag, not from the list.
        holder.itemView.setTag(bookInfo);
        ((BookHolder) holder).bind(bookInfo, position, useGrid,getItemCount());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, BeanBookInfo bookInfo, int position);
    }

    public class BookHolder extends RecyclerView.ViewHolder {

        private BookItemView view;

        public BookHolder(View itemView) {
            super(itemView);
            this.view = (BookItemView) itemView;
        }

        public void bind(BeanBookInfo bookInfo, final int position, boolean useGrid, int bookSize) {
            if (bookInfo != null) {
                view.bindData(bookInfo, position, useGrid,bookSize);
                // The listener is read when the click happens, so one set after binding still gets
                // clicks. While it is null, clicks do nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            BeanBookInfo bookInfo = (BeanBookInfo) v.getTag();
                            listener.onItemClick(v, bookInfo, position);
                        }
                    }
                });
            }

        }

        public void recycle() {
            if (view != null) {
                view.recycle();
            }
        }
    }
}
