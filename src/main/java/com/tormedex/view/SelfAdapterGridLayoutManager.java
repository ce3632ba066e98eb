package com.tormedex.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the height of its rows, for grids inside a scrolling page.
 */
public class SelfAdapterGridLayoutManager extends GridLayoutManager {

    public SelfAdapterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
