/*
 * Stacks a RecyclerView inside a SwipeRefreshLayout inside this frame and turns pull and scroll
 * gestures into listener calls. One loading flag is shared by refresh and load-more: whichever
 * starts sets it, and neither fires again until the caller ends the load with stopLoadMore or one
 * of its aliases. Headers and footers are kept apart from the caller's adapter; while any exist, a
 * private wrapping adapter places them before and after its items. setAdapter installs a vertical
 * LinearLayoutManager when none is set.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list that pulls down to refresh and asks for the next page when scrolled to its end while it
 * has more. The load ends with stopLoadMore (also named finishLoading, completeLoad, stopLoading,
 * finishLoadMore); setup (also initLayout, initRecyclerView, setupLayout, setLinearLayout) gives
 * it a vertical list.
 */
public class PullLoadMoreRecycleLayout extends FrameLayout {

    /** Told when the user pulls to refresh or reaches the end of the list. */
    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private OnPullLoadMoreListener listener;
    /**
     * Set false by the caller to stop load-more; reset sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True from the start of a refresh or load-more until stopLoadMore; while true, neither starts
     * again.
     */
    private boolean loading;
    /**
     * Kept so setRefreshing can refuse to show the spinner once pull refresh is off.
     */
    private boolean pullRefreshEnable = true;

    public PullLoadMoreRecycleLayout(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load runs, or with no listener, only hides the spinner again.
                if (listener != null && !loading) {
                    loading = true;
                    listener.onRefresh();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that leaves the list unable to scroll
                // further down, such as the last row coming fully into view.
                if (dy > 0 && hasMore && !loading && listener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setup() {
        // Each call installs a new vertical LinearLayoutManager, replacing any set before.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void initLayout() {
        setup();
    }

    public void initRecyclerView() {
        setup();
    }

    public void setupLayout() {
        setup();
    }

    public void setLinearLayout() {
        setup();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A manager is created here only if none was set before.
        if (recyclerView.getLayoutManager() == null) {
            setup();
        }
        // Dropping the old wrapper makes wrap build a new one around the new adapter when headers
        // or footers exist.
        content = adapter;
        wrapper = null;
        wrap();
    }

    /** Views shown above (headers) and below (footers) the adapter's items. */
    private final java.util.List<View> headers = new java.util.ArrayList<>();
    private final java.util.List<View> footers = new java.util.ArrayList<>();
    private RecyclerView.Adapter content;
    private HeaderFooterAdapter wrapper;

    public void addHeaderView(View view) {
        // A view already in the list is not added twice, but the adapter is still refreshed.
        if (!headers.contains(view)) {
            headers.add(view);
        }
        wrap();
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
        }
        wrap();
    }

    public void removeFooterView(View view) {
        // Nothing is redone when the view was not a footer.
        if (footers.remove(view)) {
            wrap();
        }
    }

    /** The adapter itself while there are no headers or footers, else one adapter around it. */
    private void wrap() {
        // Headers and footers added before setAdapter are kept and applied once an adapter
        // arrives.
        if (content == null) {
            return;
        }
        // Three cases: no wrapper and nothing to add shows the caller's adapter directly; no
        // wrapper but headers or footers wraps it; an existing wrapper is only told to rebind.
        // Once made, the wrapper stays until the next setAdapter, even if every header and footer
        // is removed.
        if (wrapper == null && headers.isEmpty() && footers.isEmpty()) {
            if (recyclerView.getAdapter() != content) {
                recyclerView.setAdapter(content);
            }
        } else if (wrapper == null) {
            wrapper = new HeaderFooterAdapter(content);
            recyclerView.setAdapter(wrapper);
        } else {
            wrapper.notifyDataSetChanged();
        }
    }

    private final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 0x7F000000;
        private static final int FOOTER = 0x7E000000;
        private final RecyclerView.Adapter inner;

        HeaderFooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Every kind of change in the inner adapter is passed on as a full data-set change,
            // because the wrapper's positions are shifted by the header count.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // 1 header, 10 items and 2 footers give 13 rows.
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Header i gets type HEADER + i, so the type alone tells onCreateViewHolder which
                // view to use.
                return HEADER + position;
            }
            int index = position - headers.size();
            // With 1 header and 10 items, position 12 gives index 11 and so footer type FOOTER +
            // 1.
            return index < inner.getItemCount() ? inner.getItemViewType(index) : FOOTER + index - inner.getItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            View view = null;
            // Types outside both ranges, or past the current list sizes, go to the inner adapter.
            if (viewType >= HEADER && viewType - HEADER < headers.size()) {
                view = headers.get(viewType - HEADER);
            } else if (viewType >= FOOTER && viewType - FOOTER < footers.size()) {
                view = footers.get(viewType - FOOTER);
            }
            if (view == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a header or footer is detached from any earlier
            // holder before being wrapped again.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // Full width and its own height, replacing any layout params the view had.
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer holders are not bound, and their views are shown as they are.
            int index = position - headers.size();
            if (index >= 0 && index < inner.getItemCount()) {
                inner.onBindViewHolder(holder, index);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** false: pulling down no longer refreshes. */
    public void setAllReference(boolean enable) {
        // Also stored, so setRefreshing can check it.
        pullRefreshEnable = enable;
        refreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        // The spinner shows only when it is asked for and pull refresh is enabled.
        refreshLayout.setRefreshing(refreshing && pullRefreshEnable);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** Back to the top, ready to load from the first page. */
    public void reset() {
        // The loading flag and spinner are cleared first, so the next scroll to the end can start
        // a load.
        stopLoadMore();
        hasMore = true;
        recyclerView.scrollToPosition(0);
    }

    public void stopLoadMore() {
        // The only place the loading flag is cleared; the four methods below all come here.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void finishLoading() {
        stopLoadMore();
    }

    public void completeLoad() {
        stopLoadMore();
    }

    public void stopLoading() {
        stopLoadMore();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }
}
