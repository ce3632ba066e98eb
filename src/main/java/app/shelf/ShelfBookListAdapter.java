/*
 * Adapts one grid row of the shelf for vlayout. It always reports a single item, whose view is a
 * BookListView sized for spanCount columns and bound with the whole row's book list and editable
 * flag. ShelfAdapter creates one instance per row. Binding hands the list to the holder, and
 * recycling clears it before the base recycle runs.
 */
package app.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import app.presenter.ShelfActionListener;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.BookListView;

import java.util.List;

public class ShelfBookListAdapter extends DelegateAdapter.Adapter {
    /**
     * Receives ShelfAdapter's columnCount and stays fixed after construction.
     */
    private int spanCount = 3; // 书架列数
    private List<BookInfo> books; // 书籍列表
    private Context context;
    private Fragment fragment;
    private ShelfActionListener shelfCallback;
    private boolean editable; // 是否可编辑

    public ShelfBookListAdapter(Context context, List<BookInfo> books, Fragment fragment, ShelfActionListener shelfCallback, boolean editable, int spanCount) {
        this.context = context;
        this.fragment = fragment;
        this.shelfCallback = shelfCallback;
        this.books = books;
        this.editable = editable;
        this.spanCount = spanCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A MarginLayout helper lays out this one-item section.
        return new MarginLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookHolder(parent, viewType);
    }

    public ShelfViewHolder createBookHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new BookListView(context, fragment, shelfCallback, spanCount));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ShelfViewHolder) holder);
    }

    public void recycleHolder(ShelfViewHolder holder) {
        // The holder's book list is cleared before the holder goes back to the base class.
        holder.clearBookList();
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfViewHolder) holder, position);
    }

    public void bindHolder(ShelfViewHolder holder, int position) {
        // A null list leaves the holder as it was.
        if (books != null) {
            holder.setBookList(books, editable);
        }
    }

    @Override
    public int getItemCount() {
        // The whole row is one item; the books inside it are laid out by BookListView.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return ShelfAdapter.ShelfRow.TYPE_BOOK_ROW;
    }
}
