/*
 * Small working replacement for vlayout's GridLayoutHelper (the library is not served): the items
 * of the child adapter fill rows of spanCount equal columns, with gaps between them; with
 * autoExpand (on by default) the items of an incomplete last row share the full width.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private int hGap;
    private int vGap;
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public int getHGap() {
        return hGap;
    }

    @Override
    public int getVGap() {
        return vGap;
    }

    @Override
    public boolean isAutoExpand() {
        return autoExpand;
    }

    public void setGap(int gap) {
        hGap = gap;
        vGap = gap;
    }

    public void setVGap(int gap) {
        vGap = gap;
    }

    public void setHGap(int gap) {
        hGap = gap;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }
}
