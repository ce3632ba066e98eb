/*
 * A single-item vlayout sub-adapter that renders one shelf row of books through a
 * ShelfBookListView built with the given column count. On bind, the holder gets the row's books
 * and the checkable flag. On recycle, it resets that list before the view is reused.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.database.bean.BookInfo;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

import v4.ShelfBannerData;

public class ShelfGridAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;
    public Fragment fragment;
    public ShelfBannerData callback;
    public List<BookInfo> books;
    public boolean checkable;
    public int columnCount = 3;

    public ShelfGridAdapter(Context context, List<BookInfo> books, Fragment fragment, ShelfBannerData callback, boolean checkable, int columnCount) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        this.books = books;
        this.checkable = checkable;
        this.columnCount = columnCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row adapter reports the same view type, 2.
        return 2;
    }


    @Override
    public void onViewRecycled(ShelfViewHolder holder) {
        // Resetting before super means a recycled row view no longer holds the previous row's
        // books.
        holder.resetBookList();
        super.onViewRecycled(holder);
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new l6.ShelfBookListView(context, fragment, callback, columnCount));
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        // A null book list leaves the row view unbound.
        if (books != null) {
            holder.setBookList(books, checkable);
        }
    }

    @Override
    public int getItemCount() {
        // One row per adapter, so the parent creates one ShelfGridAdapter for each row.
        return 1;
    }
}
