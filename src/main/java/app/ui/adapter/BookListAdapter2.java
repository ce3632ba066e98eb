/*
 * Shows a list of books in a RecyclerView, and shows a single placeholder row when the list is
 * empty. updateBooks either appends to the list or replaces it, then refreshes every row. While
 * the list is empty, getItemCount reports one row and getItemViewType returns 19, so
 * onCreateViewHolder inflates the placeholder layout instead of a BookItemView. Clicking a book
 * row logs a statistics event with the category tag and the row position, then opens the book
 * detail screen. setLoaded chooses what the placeholder shows the next time it is bound.
 */
package app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.common.BookItemView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import app.helper.ActivityUtil;
import app.toast.ToastHelper;
import statistics.StatisticsManager;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.type.BeanMainTypeDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class BookListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backing list for the book rows. It is public, so outside code can read or change it;
	 * updateBooks recreates it if it is null.
	 */
	public ArrayList<BeanBookInfo> books;

	private Activity activity;

	/**
	 * Optional category info, read only for its type tag in the click event. It is null with the
	 * one-argument constructor, and then the tag sent is the empty string.
	 */
	private BeanMainTypeDetail.TypeInfo typeDetail;

	/**
	 * Read only when the placeholder is bound: false shows the empty-category message, and true
	 * hides it and shows the loading layout. A placeholder already on screen changes only after a
	 * later refresh.
	 */
	private boolean loaded = false;

	public BookListAdapter2(Activity activity) {
		this.activity = activity;
		this.books = new ArrayList<BeanBookInfo>();
	}

	public BookListAdapter2(Activity activity,BeanMainTypeDetail.TypeInfo typeDetail) {
		this.activity = activity;
		this.books = new ArrayList<BeanBookInfo>();
		this.typeDetail=typeDetail;
	}

	/**
	 * When shoulResum is true the books are appended, so 20 shown plus 10 given gives 30. When it
	 * is false the list is cleared first, so a null or empty argument leaves it empty and the
	 * placeholder row appears.
	 */
	public void updateBooks(ArrayList<BeanBookInfo> books, boolean shoulResum) {
		if (this.books == null) {
			this.books = new ArrayList<BeanBookInfo>();
		}
		if (shoulResum) {
			if (books != null && books.size() > 0) {
				this.books.addAll(books);
			}
		} else {
			this.books.clear();
			if (books != null && books.size() > 0) {
				this.books.addAll(books);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		// 19 is the type getItemViewType returns only for an empty list. Every other type gets a
		// BookItemView that is built in code rather than inflated.
		if (viewType == 19) {
			View emptyLoadView = LayoutInflater.from(activity).inflate(R.layout.view_native_type_empty_loading, parent, false);
			holder = new EmptyLoadingHolder(emptyLoadView);
		} else {
			BookItemView bookView=new BookItemView(activity, 2);
			holder = new BookViewHolder(bookView);
		}
		return holder;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Only book rows have a view to release; placeholder holders go straight to the base
		// class.
		if (holder != null && holder instanceof BookListAdapter2.BookViewHolder) {
			((BookViewHolder) holder).recycle();
		}
		super.onViewRecycled(holder);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof BookViewHolder) {
			// Book holders are bound only while the list is non-empty, so here positions 0 to
			// size-1 map directly onto the list.
			final BeanBookInfo bookInfo = books.get(position);
			// Stores the bean on the row view so that code holding only the view can find its
			// book.
			holder.itemView.setTag(bookInfo);
			((BookViewHolder) holder).bindBook(bookInfo, position,getItemCount());
		}  else if (holder instanceof EmptyLoadingHolder) {
			final StatusView emptyView = ((EmptyLoadingHolder) holder).emptyView;
			if (loaded) {
				emptyView.setVisibility(View.GONE);
				((EmptyLoadingHolder) holder).loadingView.setVisibility(View.VISIBLE);
			} else {
				emptyView.showEmpty(activity.getResources().getString(R.string.string_empty_type));
				((EmptyLoadingHolder) holder).loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (books == null || books.size() == 0) {
			return 19;
		} else {
			// The base implementation returns 0, so all book rows share one view type.
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 only when books is null. An empty list still counts as one row so that the
		// placeholder is drawn.
		int count = 0;
		if (books != null) {
			count = books.size();
			if (count == 0) { // 空视图
				count = 1;
			}
		}
		return count;
	}

	public class BookViewHolder extends RecyclerView.ViewHolder {
		private BookItemView bookView;

		public BookViewHolder(View v) {
			super(v);
			bookView = (BookItemView) v;
		}

		/**
		 * Runs on every bind and replaces the click listener, so a click always uses the book and
		 * position from the latest bind.
		 */
		public void bindBook(final BeanBookInfo book, int position,int totalCount) {
			if (book != null) {
				bookView.bind(book, position,false,totalCount);
				bookView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A book with no id cannot open the detail screen, so a toast is shown
						// instead.
						if (TextUtils.isEmpty(book.bookId)) {
							ToastHelper.showToast(R.string.download_chapter_error);
						} else {
							HashMap<String, String> tMap = new HashMap<String, String>();
							tMap.put("index", "" + position);
							String typeTag = "";
							if (typeDetail != null) {
								typeTag = !TextUtils.isEmpty(typeDetail.getTypeTag()) ? typeDetail.getTypeTag() : "";
							}

							ActivityUtil.prepareLaunch(activity);
							StatisticsManager.getInstance().onEvent("flejb", typeTag, book.bookId, tMap, "");
							BookDetailActivity.launch(activity, book.bookId, book.bookName);
						}
					}
				});
			}
		}

		/**
		 * Called from onViewRecycled when the row is detached for reuse.
		 */
		public void recycle() {
			if (bookView != null) {
				bookView.release();
			}
		}
	}


	/**
	 * Holder for the placeholder row. Both child views are looked up once here and then toggled in
	 * onBindViewHolder.
	 */
	public class EmptyLoadingHolder extends RecyclerView.ViewHolder {
		public StatusView emptyView;
		public LinearLayout loadingView;

		public EmptyLoadingHolder(View v) {
			super(v);
			emptyView = (StatusView) v.findViewById(R.id.defaultview_recharge_empty);
			loadingView = (LinearLayout) v.findViewById(R.id.linearlayout_loading);
		}
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
