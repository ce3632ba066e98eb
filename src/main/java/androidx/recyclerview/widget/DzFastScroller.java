/*
 * Makes the RecyclerView fast scroller draw its vertical thumb at a fixed height instead of one
 * sized to the content. onDrawOver draws as usual and then caches the list's current width and
 * height. updateScrollPosition lets the superclass place the thumbs first, then uses those cached
 * sizes to overwrite the vertical thumb's height and centre. Both cached sizes are 0 until the
 * first draw.
 */
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tormedex.AppContext2;

import o5.DimenUtil;

/**
 * 特殊处理fast滚动操作，处理滚动条拖动lib库入口数据
 */
@VisibleForTesting
public class DzFastScroller extends FastScroller {
    /**
     * Set on every attachToRecyclerView call, and read by onDrawOver and updateScrollPosition.
     */
    public RecyclerView mRecyclerView;
    /**
     * Width and height come from the last onDrawOver call, not a live query, so a resize takes
     * effect in updateScrollPosition only after the next draw.
     */
    public int mRecyclerViewWidth = 0;
    public int mRecyclerViewHeight = 0;
    /**
     * Smallest visible length, in pixels, at which updateScrollPosition still overrides a thumb.
     * Kept from the constructor argument.
     */
    public int mScrollbarMinimumRange = 0;

    public DzFastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable,
                          Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable,
                          Drawable horizontalTrackDrawable, int defaultWidth, int scrollbarMinimumRange,
                          int margin) {
        super(recyclerView, verticalThumbDrawable, verticalTrackDrawable, horizontalThumbDrawable,
                horizontalTrackDrawable, defaultWidth, scrollbarMinimumRange, margin);
        mScrollbarMinimumRange = scrollbarMinimumRange;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (mRecyclerViewWidth != mRecyclerView.getWidth() || mRecyclerViewHeight != mRecyclerView.getHeight()) {
            mRecyclerViewWidth = mRecyclerView.getWidth();
            mRecyclerViewHeight = mRecyclerView.getHeight();
        }

    }

    @Override
    public void updateScrollPosition(int offsetX, int offsetY) {
        super.updateScrollPosition(offsetX, offsetY);
        int verticalRange = mRecyclerView.computeVerticalScrollRange();
        int proportionalVertical = mRecyclerViewHeight;
        // Pixels that can scroll past the view. For example, range 3000 and height 1000 give 2000.
        // It is 0 or less when the content fits, and no vertical override is made then.
        int verticalExtent = verticalRange - proportionalVertical;
        // The override needs scrollable content and a view at least as tall as the minimum range.
        boolean needVerticalScrollbar = verticalExtent > 0 && proportionalVertical >= mScrollbarMinimumRange;

        int horizontalRange = mRecyclerView.computeHorizontalScrollRange();
        int proportionalHorizontal = mRecyclerViewWidth;
        int horizontalExtent = horizontalRange - proportionalHorizontal;
        boolean needHorizontalScrollbar =
                horizontalExtent > 0 && proportionalHorizontal >= mScrollbarMinimumRange;

        // If neither axis qualifies, the thumbs stay as the superclass placed them.
        if (!needVerticalScrollbar && !needHorizontalScrollbar) {
            return;
        }
        if (needVerticalScrollbar) {
            // 固定滑块高度为80dp
            int targetThumbPaddingPx = DimenUtil.dp2px(AppContext2.getContext(), 80);
            mVerticalThumbHeight = targetThumbPaddingPx;
            // The centre starts half a thumb from the top and moves over the track left below the
            // thumb, in proportion to offsetY. Example: height 1000, extent 2000, thumb 160px,
            // offsetY 1000 gives 80 + 840*1000/2000 = 500. The multiplication comes before the
            // integer division so the fraction is not lost.
            mVerticalThumbCenterY = targetThumbPaddingPx / 2 + (proportionalVertical - mVerticalThumbHeight) * offsetY / verticalExtent;

        }
    }


}
