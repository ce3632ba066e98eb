/*
 * Small working replacement for Alibaba vlayout's VirtualLayoutManager (the library is not
 * served): a vertical grid whose rows follow the LayoutHelper of each child adapter of its
 * DelegateAdapter - a single item per row, or rows of N equal columns - and which adds the
 * helpers' margins, paddings and gaps around the items. Only the members the app calls.
 */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VirtualLayoutManager extends GridLayoutManager {

    /** Divisible by every column count from 1 to 7, 10, 12, 14 and 15. */
    private static final int SPANS = 420;

    private DelegateAdapter delegateAdapter;
    private boolean decorated;

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Cell cell = cell(position);
                return cell == null ? SPANS : cell.span;
            }
        });
    }

    void setDelegateAdapter(DelegateAdapter adapter) {
        this.delegateAdapter = adapter;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (!decorated) {
            decorated = true;
            view.addItemDecoration(new Spacing());
        }
    }

    /** Where one item sits inside its block. */
    static final class Cell {
        LayoutHelper helper;
        int columns; // columns of the item's row
        int column;
        boolean firstRow;
        boolean lastRow;
        int span;
        int extraSpans; // spans the last item of a row takes beyond its column
    }

    Cell cell(int position) {
        if (delegateAdapter == null) {
            return null;
        }
        DelegateAdapter.Block block = delegateAdapter.findBlock(position);
        if (block == null) {
            return null;
        }
        Cell cell = new Cell();
        cell.helper = block.helper;
        int n = Math.max(1, block.helper.getSpanCount());
        int index = position - block.start;
        int row = index / n;
        int lastRowIndex = (block.count - 1) / n;
        int lastRowCount = block.count - lastRowIndex * n;
        cell.firstRow = row == 0;
        cell.lastRow = row == lastRowIndex;
        cell.columns = n;
        if (cell.lastRow && lastRowCount < n && block.helper.isAutoExpand()) {
            cell.columns = lastRowCount;
        }
        cell.column = index % n;
        int span = SPANS / cell.columns;
        boolean endOfRow = cell.column == n - 1 || index == block.count - 1;
        if (endOfRow) {
            // The row's last item takes what is left, so the next row or block starts on a new line.
            cell.span = SPANS - cell.column * span;
            cell.extraSpans = cell.span - span;
        } else {
            cell.span = span;
        }
        return cell;
    }

    /** Margins, paddings and gaps of the helpers, with equal item widths within a row. */
    private class Spacing extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            Cell cell = position == RecyclerView.NO_POSITION ? null : cell(position);
            if (cell == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            LayoutHelper helper = cell.helper;
            float start = helper.startSpace();
            float end = helper.endSpace();
            float gap = cell.columns > 1 ? helper.getHGap() : 0;
            float each = (start + end + (cell.columns - 1) * gap) / cell.columns;
            float left = start + cell.column * (gap - each);
            float right = each - left;
            if (cell.extraSpans > 0) {
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                right += (float) width * cell.extraSpans / SPANS;
            }
            int top = cell.firstRow ? helper.topSpace() : helper.getVGap();
            int bottom = cell.lastRow ? helper.bottomSpace() : 0;
            outRect.set(Math.round(left), top, Math.round(right), bottom);
        }
    }
}
