/*
 * Supplies a single shelf cell for one BookInfo to a vlayout DelegateAdapter, shown as either an
 * add button or a book. getItemViewType picks the kind from bookInfo, and createHolder builds the
 * matching view with the shared ShelfActionListener. bindHolder hands the book and the editable
 * flag to the holder. On recycle, the book is cleared before the base recycle runs.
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
import com.tormedex.view.shelf.ShelfAddButtonView;
import com.tormedex.view.shelf.ShelfBookView;

public class ShelfBookAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private Fragment fragment;
    private ShelfActionListener dataSource;
    private BookInfo bookInfo;

    /**
     * The constructor always replaces this default with its argument.
     */
    private boolean editable = true;

    public ShelfBookAdapter(Context context, Fragment fragment, ShelfActionListener dataSource, BookInfo bookInfo, boolean editable) {
        this.context = context;
        this.fragment = fragment;
        this.dataSource = dataSource;
        this.bookInfo = bookInfo;
        this.editable = editable;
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
        // 6: add button, 4: book
        return bookInfo.isAddButton() ? 6 : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ShelfViewHolder)holder);
    }

    public ShelfViewHolder createHolder(ViewGroup parent, int viewType) {
        ShelfViewHolder holder = null;
        // Type 6 builds an add-button view and type 4 a book view. Both get dataSource, and the
        // book view also gets the fragment.
        if ( viewType == 6 ){
            ShelfAddButtonView addButtonView = new ShelfAddButtonView(context, dataSource);
            holder = new ShelfViewHolder(addButtonView);
        } else if (viewType == 4) {
            ShelfBookView bookView = new ShelfBookView(context, fragment, dataSource);
            holder = new ShelfViewHolder(bookView);
        }
        return holder;
    }

    public void bindHolder(ShelfViewHolder holder, int position) {
        // setBook reaches a view only when the holder wraps a ShelfBookView; for any other view
        // nothing is bound.
        if (bookInfo != null) {
            holder.setBook(bookInfo, editable);
        }
    }

    public void recycleHolder(ShelfViewHolder holder) {
        // The book is cleared before the base onViewRecycled, so a reused holder carries no
        // earlier book.
        holder.clearBook();
        super.onViewRecycled(holder);
    }
}
