/*
 * Lists ranked books in a RecyclerView, one RankTopBookItemView per row. setBooks appends to or
 * replaces the adapter's own list. Binding stores the book as the item view's tag, passes the
 * position, rank-number flag and total count to the view, and sets a click handler that reads the
 * book back from the tag. Recycling tells the view to release its content.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.common.RankTopBookItemView;

import hw.sdk.net.bean.BeanRankTopBooks;

import java.util.ArrayList;
import java.util.List;

public class RankTopBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnBookClickListener listener;
    private Context context;
    private boolean showRankNumber;
    /**
     * The adapter owns this list; setBooks copies elements into it rather than keeping the
     * caller's list.
     */
    private ArrayList<BeanRankTopBooks.RandTopBookItemBean> books;

    public interface OnBookClickListener {
        void onBookClick(View view, BeanRankTopBooks.RandTopBookItemBean book, int position);
    }

    public RankTopBooksAdapter(Context context, boolean showRankNumber) {
        this.context = context;
        this.showRankNumber = showRankNumber;
        this.books = new ArrayList<>();
    }

    /**
     * With clear=false the new books are appended, so 20 books followed by 20 more gives 40;
     * clear=true replaces them. A null or empty list with clear=true empties the adapter. Every
     * call rebinds all rows.
     */
    public void setBooks(List<BeanRankTopBooks.RandTopBookItemBean> list, boolean clear) {
        if (clear) {
            books.clear();
        }
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                books.add(list.get(index));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The view is itself the item view, and BookViewHolder casts it back as coverView. So the
        // tag set on itemView is the tag the click handler reads.
        View view = new RankTopBookItemView(context, 1);
        return new BookViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            if (holder instanceof BookViewHolder) {
                ((BookViewHolder) holder).recycle();
            }
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        BeanRankTopBooks.RandTopBookItemBean book = books.get(index);
        holder.itemView.setTag(book);
        ((BookViewHolder) holder).bind(book, index, showRankNumber, getItemCount());
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private RankTopBookItemView coverView;

        public BookViewHolder(View view) {
            super(view);
            coverView = (RankTopBookItemView) view;
        }

        public void bind(BeanRankTopBooks.RandTopBookItemBean book, int index, boolean showRankNumber, int size) {
            if (book != null) {
                coverView.bind(book, index, showRankNumber, size);

                // A new listener is set on every bind. The book comes from the view's tag set in
                // onBindViewHolder, while index is the position captured at bind time.
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onBookClick(view, (BeanRankTopBooks.RandTopBookItemBean) view.getTag(), index);
                        }
                    }
                });
            }
        }

        public void recycle() {
            // Releases the view's content when RecyclerView recycles the holder.
            if (coverView != null) {
                coverView.recycle();
            }
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }
}
