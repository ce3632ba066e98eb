/*
 * Small working replacement for Alibaba vlayout's LayoutHelper (the library is not served): it
 * describes how the items of one child adapter of a DelegateAdapter are laid out - how many
 * columns, the margins and paddings around the block and the gaps between items. The
 * VirtualLayoutManager reads these values; only the members the app calls are kept.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    protected int marginLeft, marginTop, marginRight, marginBottom;
    protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
    protected boolean scrollable = true;

    /** Columns per row of this block. */
    public int getSpanCount() {
        return 1;
    }

    public int getHGap() {
        return 0;
    }

    public int getVGap() {
        return 0;
    }

    /** Whether the items of a last, incomplete row share the full width. */
    public boolean isAutoExpand() {
        return false;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setLeftMargin(int left) {
        marginLeft = left;
    }

    public void setRightMargin(int right) {
        marginRight = right;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setPaddingLeft(int left) {
        paddingLeft = left;
    }

    public void setPaddingRight(int right) {
        paddingRight = right;
    }

    public void setPaddingBottom(int bottom) {
        paddingBottom = bottom;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    int startSpace() {
        return marginLeft + paddingLeft;
    }

    int endSpace() {
        return marginRight + paddingRight;
    }

    int topSpace() {
        return marginTop + paddingTop;
    }

    int bottomSpace() {
        return marginBottom + paddingBottom;
    }
}
