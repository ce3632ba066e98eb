/*
 * A GridView that measures itself tall enough to lay out every item at once, so that an enclosing
 * scroll container, not the grid, does the scrolling.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ForScrollViewGridView extends GridView {

    public ForScrollViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForScrollViewGridView(Context context) {
        super(context);
    }

    public ForScrollViewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，让所有条目在外层 ScrollView 中完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits,
        // so the size must fit the remaining 30; AT_MOST then lets the grid take its full content
        // height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
