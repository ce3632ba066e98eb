/*
 * Extends RecyclerView with paged loading and with pausing of image requests during fast
 * scrolling. Every constructor calls initListeners, which registers two scroll listeners. The
 * first forwards each scroll event to an optional ScrollViewListener. When scrolling comes to rest
 * on the last item, it also switches the page state to Loading and asks the LoadNextListener for
 * the next page. The second pauses or resumes requests on the GlideHelper for this view's context,
 * depending on scroll speed and scroll state. Page state is held by the adapter, so setState and
 * getState only take effect with a PageStateAdapter or DzDelegateAdapter.
 */
package com.tormedex.view.PageView;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tormedex.GlideHelper;

import com.tormedex.templet.adapter.DzDelegateAdapter;

public class PageRecyclerView extends RecyclerView {

    private LoadNextListener loadNextListener;

    /**
     * True from the start of a finger drag until the next scroll state change; while set,
     * onScrolled distances are ignored, so a drag never pauses image requests.
     */
    private boolean dragging = false;
    /**
     * Records whether this view last paused image requests, so each pause or resume happens once
     * per switch rather than on every scroll event.
     */
    private boolean barHidden = false;

    private ScrollViewListener scrollViewListener;


    public PageRecyclerView(Context context) {
        super(context);
        initListeners();
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Only PageStateAdapter and DzDelegateAdapter carry a page state. With any other adapter,
     * or none, this does nothing.
     */
    public void setState(PageState state) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            if (adapter instanceof PageStateAdapter) {
                PageStateAdapter stateAdapter = (PageStateAdapter) adapter;
                stateAdapter.setPageState(state);
            } else if (adapter instanceof DzDelegateAdapter) {
                DzDelegateAdapter stateAdapter = (DzDelegateAdapter) adapter;
                stateAdapter.setPageState(state);
            }
        }
    }

    /**
     * Returns null when there is no adapter or it is of another type, which keeps the load-next
     * test below from ever passing.
     */
    public PageState getState() {
        Adapter adapter = getAdapter();
        if (adapter instanceof PageStateAdapter) {
            return ((PageStateAdapter) adapter).getPageState();
        } else if (adapter instanceof DzDelegateAdapter) {
            DzDelegateAdapter stateAdapter = (DzDelegateAdapter) adapter;
            return stateAdapter.getPageState();
        } else {
            return null;
        }
    }

    private void initListeners() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollViewListener != null) {
                    scrollViewListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (scrollViewListener != null) {
                    scrollViewListener.onScrollStateChanged(recyclerView, newState);
                }

                LayoutManager layoutManager = recyclerView.getLayoutManager();

                // getChildCount counts attached child views, so visibleCount is 0 when nothing is
                // laid out and no load is triggered.
                int visibleCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();

                // With a layout manager that is not a LinearLayoutManager, lastIndex stays 0, so
                // the end-of-list test passes only when the list holds at most one item.
                int lastIndex = 0;
                if (totalCount > 0 && layoutManager instanceof LinearLayoutManager) {
                    lastIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }

                // Load the next page once scrolling stops at the last item
                if (visibleCount > 0 &&
                        (getState() == PageState.Loadable || getState() == PageState.Failed)
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastIndex >= totalCount - 1
                        && loadNextListener != null) {
                    // The state becomes Loading before the callback, so later idle events fail the
                    // Loadable/Failed test and do not request the same page again until other code
                    // calls setState. Example: 20 items, last visible position 19, state Loadable,
                    // scroll goes idle; 19 >= 19, so one load is requested.
                    setState(PageState.Loading);
                    loadNextListener.onLoadNext();
                }

            }
        });

        addScrollHandler();
    }

    /**
     * Each call registers one more listener; initListeners already calls it once per view.
     */
    public void addScrollHandler() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                updateBarOnScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateBarOnScroll(dy);
            }

        });
    }

    /**
     * Acts only while the list is not being dragged, for example during a fling. Speeds above 30
     * px per event pause requests and speeds below 15 resume them; values from 15 to 30 leave the
     * current state alone. Example: dy = -40 while not paused gives 40 > 30, so requests pause; a
     * later dy = 10 gives 10 < 15 and resumes them.
     */
    private void updateBarOnScroll(int dy) {
        Context context = getContext();
        if (context != null) {
            // Skips all work once the hosting activity is finishing; a context that is not an
            // Activity is not checked.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            if (dragging) {
                return;
            }

            int dy1 = Math.abs(dy);
            if (barHidden && dy1 < 15) {
                GlideHelper glideHelper = GlideHelper.getInstance(context);
                glideHelper.resumeRequests();
                barHidden = false;
            } else if (!barHidden && dy1 > 30) {
                GlideHelper glideHelper = GlideHelper.getInstance(context);
                glideHelper.pauseRequests();
                barHidden = true;
            }
        }
    }

    private void updateBarOnScrollState(int newState) {
        Context context = getContext();
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }

            switch (newState) {
                case SCROLL_STATE_DRAGGING:
                    dragging = true;
                    break;
                case SCROLL_STATE_IDLE:
                    dragging = false;
                    break;
                case SCROLL_STATE_SETTLING:
                    dragging = false;
                    break;
                default:
                    dragging = false;
            }

            // Resumes requests whenever scrolling stops or a new drag begins, so images paused
            // during a fling load once the list is at rest or touched again.
            if (newState == SCROLL_STATE_IDLE || newState == SCROLL_STATE_DRAGGING) {
                GlideHelper glideHelper = GlideHelper.getInstance(context);
                glideHelper.resumeRequests();
                barHidden = false;
            }
        }
    }

    public void setLoadNextListener(LoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

}
