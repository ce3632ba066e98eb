/*
 * Lays children out in one row where the first child gets only the width the others leave, so it
 * shrinks first when space runs short. Measuring sizes the trailing children against the full
 * width, then limits the first child to the remainder. Layout places every child left to right
 * from the left padding, each centered vertically. At least one child is required.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SearchHotLinearLayout extends LinearLayout {
    public SearchHotLinearLayout(Context context) {
        super(context);
    }

    public SearchHotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int childsNum = getChildCount();
        if (childsNum == 0) {
            throw new RuntimeException("必须包含子view");
        }
        // Example: a width of 300 and one visible trailing child 80 wide with 10 + 10 margins
        // leaves the first child at most 200.
        int lw = MeasureSpec.getSize(widthMeasureSpec);
        View child0 = getChildAt(0);
        int otherViewWidth = 0;
        for (int i = 1; i < childsNum; i++) {
            otherViewWidth += measureChildWidth(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // 第一个子view只能使用其余子view剩下的宽度
        int nw = MeasureSpec.makeMeasureSpec(lw - otherViewWidth, MeasureSpec.AT_MOST);
        measureChild(child0, nw, heightMeasureSpec);

        // Takes the spec sizes as its own size, whatever the children need.
        setMeasuredDimension(lw, MeasureSpec.getSize(heightMeasureSpec));
    }

    private int measureChildWidth(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // GONE children take no width; INVISIBLE ones still reserve theirs.
        if (child.getVisibility() == View.VISIBLE || child.getVisibility() == View.INVISIBLE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast relies on margin layout params, which LinearLayout gives its children.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childsNum = getChildCount();
        if (childsNum == 0) {
            throw new RuntimeException("必须包含子view");
        }

        int earnhih = b - t;
        View child0 = getChildAt(0);
        // Each child is centered in the height b - t; top margins are not applied vertically.
        int top = earnhih / 2 - (child0.getMeasuredHeight() / 2);
        MarginLayoutParams lp = (MarginLayoutParams) child0.getLayoutParams();
        // Children are placed inside this view, from its left padding on.
        l = getPaddingLeft();
        child0.layout(l + lp.leftMargin, top, l + lp.leftMargin + child0.getMeasuredWidth(),
                top + child0.getMeasuredHeight());
        // The next child starts after this child's width and both of its horizontal margins.
        l = l + lp.leftMargin + child0.getMeasuredWidth() + lp.rightMargin;
        for (int i = 1; i < childsNum; i++) {
            View childi = getChildAt(i);
            lp = (MarginLayoutParams) childi.getLayoutParams();
            top = earnhih / 2 - (childi.getMeasuredHeight() / 2);
            childi.layout(l + lp.leftMargin, top, l + lp.leftMargin + childi.getMeasuredWidth(),
                    top + childi.getMeasuredHeight());
            l = l + lp.leftMargin + childi.getMeasuredWidth() + lp.rightMargin;
        }
    }

}
