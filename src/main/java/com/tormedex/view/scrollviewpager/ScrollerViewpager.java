/*
 * Loops a fixed list of page views endlessly and advances one page every few seconds. setItems
 * installs an adapter whose huge page count maps back onto the list, then starts a thread that
 * sleeps and posts scroll messages to the handler, which moves the pager. Interrupts toggle that
 * thread: a drag pauses it, the drag's end resumes it, and detaching ends it. Attaching again
 * starts a fresh thread from the same task.
 */
package com.tormedex.view.scrollviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ScrollerViewpager extends ViewPager {

    /**
     * Created with the view, so its messages are handled on the thread that constructed it; each
     * scroll message advances the pager by one page.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollMessage) {
                setCurrentItem(getCurrentItem() + 1);
            }
        }
    };

    private final int scrollMessage = 100002;
    private int intervalSeconds;

    /**
     * True while the thread runs its timed loop, false during its paused sleep; the page listener
     * compares it with the scroll state.
     */
    private volatile boolean autoScrolling = true;
    private List<View> items;
    private volatile Thread autoScrollThread;
    private Runnable autoScrollTask;
    private int itemCount;

    public ScrollerViewpager(@NonNull Context context) {
        super(context);
    }

    public ScrollerViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<View> items, int intervalSeconds, final PageSelectedListener listener) {
        this.items = items;
        itemCount = items.size();
        this.intervalSeconds = intervalSeconds;

        setAdapter(new ScrollerPagerAdapter());

        // Worked example with 4 items: the center is 1073741823 and the offset is 3, so paging
        // starts at 1073741820, which maps to index 0 and leaves room to scroll far in both
        // directions.
        int centerIndex = Integer.MAX_VALUE / 2;
        int offset = centerIndex % items.size();
        setCurrentItem(itemCount == 1 ? 1 : centerIndex - offset);

        if (itemCount > 1) {
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    // An interrupt during the paused sleep reaches the outer catch; if this is
                    // still the current thread, the inner loop restarts and timed scrolling
                    // resumes.
                    while (true) {
                        try {
                            while (true) {
                                try {
                                    autoScrolling = true;
                                    Thread.sleep(intervalSeconds * 1000);
                                    handler.sendEmptyMessage(scrollMessage);
                                } catch (InterruptedException e) {
                                    // A thread that is no longer the current one ends here.
                                    if (Thread.currentThread() != autoScrollThread) {
                                        return;
                                    }
                                    // 被打断后暂停自动滚动，直到再次被打断
                                    autoScrolling = false;
                                    Thread.sleep(Integer.MAX_VALUE);
                                }
                            }
                        } catch (InterruptedException e) {
                            if (Thread.currentThread() != autoScrollThread) {
                                return;
                            }
                            e.printStackTrace();
                        }

                    }
                }
            };
            autoScrollThread = new Thread(autoScrollTask);
            autoScrollThread.start();
        }
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the virtual position to the real item index; for example, 1073741821
                // with 4 items gives 1.
                listener.onPageSelected(position % itemCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Interrupts only on a mismatch: a drag while auto-scrolling pauses the thread,
                // and any other state while paused resumes it. Flipping the flag here keeps
                // repeated callbacks from interrupting again before the thread updates it.
                if ((!autoScrolling && state != SCROLL_STATE_DRAGGING)
                        || (autoScrolling && state == SCROLL_STATE_DRAGGING)) {
                    if (autoScrollThread != null) {
                        autoScrollThread.interrupt();
                        autoScrolling = !autoScrolling;
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only after a detach has cleared the thread, so the first attach does not start a
        // second thread.
        if (autoScrollTask != null && autoScrollThread == null) {
            autoScrolling = true;
            autoScrollThread = new Thread(autoScrollTask);
            autoScrollThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The field is cleared before the interrupt so the old thread sees it is no longer current
        // and returns; pending scroll messages are dropped as well.
        Thread thread = autoScrollThread;
        autoScrollThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeMessages(scrollMessage);
        super.onDetachedFromWindow();
    }

    public class ScrollerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Several positions share one View, so the view is removed from the container first if
            // it is already there; destroyItem does nothing, which keeps views attached between
            // uses.
            position = position % itemCount;
            View view = items.get(position);
            if (view.getParent() == container) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
