/*
 * Shows a list of books followed by one trailing "more" entry in a RecyclerView. setBookList
 * supplies the data; getItemViewType marks the index equal to the list size as the "more" slot,
 * onCreateViewHolder builds the matching view, and onBindViewHolder binds a book or refreshes the
 * "more" view. The presenter is handed to each book item view.
 */
package com.tormedex.activity.reader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.FreeReadPresenter;

import ui.retain.RetainBookItemView;
import ui.retain.RetainMoreView;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;

/**
 * @Desc 读者挽留推书--书籍列表适配器
 */
public class RetainBookAdapter extends RecyclerView.Adapter<RetainBookAdapter.ItemHolder> {

	private static final int VIEW_TYPE_ITEM_BOOK = 0;
	private static final int VIEW_TYPE_ITEM_MORE = 1;

	private ArrayList<BeanBookInfo> bookList;

	private FreeReadPresenter presenter;

	public RetainBookAdapter(FreeReadPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return (viewType == VIEW_TYPE_ITEM_BOOK) ?
				new ItemHolder(new RetainBookItemView(parent.getContext(), presenter)) :
				new ItemHolder(new RetainMoreView(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		// Dispatches on the holder's view class, so the "more" holder gets no book.
		if (holder.itemView instanceof RetainMoreView) {
			((RetainMoreView) holder.itemView).refresh();
		} else if (bookList != null) {
			((RetainBookItemView) holder.itemView).bind(bookList.get(position));
		}
	}

	/**
	 * One extra item at the end for the "more" view.
	 */
	@Override
	public int getItemCount() {
		return (bookList != null) ? bookList.size() + 1 : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// With three books, positions 0 to 2 are books and position 3 is "more". A null list gives
		// a count of zero, so this is not reached.
		return (position == bookList.size()) ? VIEW_TYPE_ITEM_MORE : VIEW_TYPE_ITEM_BOOK;
	}

	public void setBookList(ArrayList<BeanBookInfo> bookList) {
		this.bookList = bookList;
	}

	class ItemHolder extends RecyclerView.ViewHolder {

		public ItemHolder(View itemView) {
			super(itemView);
		}
	}
}
