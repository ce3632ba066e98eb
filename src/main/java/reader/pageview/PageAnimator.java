/*
 * Abstracts a page-turn animation: its style, start and end hooks, Scroller and visibility.
 */
package reader.pageview;

import android.widget.Scroller;

public interface PageAnimator {
    void setAnimStyle(int style);

    void onAnimStart();

    void onAnimEnd();

    Scroller getScroller();

    int getVisibility();
}
