/*
 * A single-item vlayout sub-adapter for one shelf list entry. getItemViewType picks type 6 for an
 * add-button entry and type 4 otherwise. onCreateViewHolder turns that type into a
 * ShelfAddBookView or a ShelfBookItemView. Bind passes the entry and the checkable flag to the
 * holder, and recycle refreshes the holder's items.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.database.bean.BookInfo;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import l6.ShelfAddBookView;
import l6.ShelfBookItemView;

import v4.ShelfBannerData;

public class ShelfListAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;
    public Fragment fragment;
    public ShelfBannerData callback;
    public BookInfo book;
    public boolean checkable = true;

    public ShelfListAdapter(Context context, Fragment fragment, ShelfBannerData callback, BookInfo book, boolean checkable) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        this.book = book;
        this.checkable = checkable;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the entry, so an add button and a book never share a view.
        if (book.isAddButton()) {
            return 6;
        } else {
            return 4;
        }
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        // A null entry leaves the view unbound.
        if (book != null) {
            holder.setBookItem(book, checkable);
        }
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            return new ShelfViewHolder(new ShelfAddBookView(context, callback));
        } else if (viewType == 4) {
            return new ShelfViewHolder(new ShelfBookItemView(context, fragment, callback));
        }
        // Only types 6 and 4 come from getItemViewType, so this line is reached only for another
        // type.
        return null;
    }

    @Override
    public void onViewRecycled(ShelfViewHolder holder) {
        // Runs before super so the holder refreshes its items while still attached to this
        // adapter.
        holder.refreshBookItems();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
