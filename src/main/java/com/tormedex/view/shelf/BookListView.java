package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import app.helper.DensityUtil;
import app.presenter.ShelfActionListener;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.common.ShelfGridItemView;

import java.util.List;

/**
 * One grid row of the shelf: spanCount book tiles (ShelfGridItemView) side by side; the tiles
 * beyond the row's books stay invisible so the row keeps its columns.
 */
public class BookListView extends LinearLayout {

    private final ShelfGridItemView[] tiles;

    public BookListView(Context context, Fragment fragment, ShelfActionListener shelfCallback, int spanCount) {
        super(context);
        setOrientation(HORIZONTAL);
        int side = DensityUtil.dip2px(context, 24);
        int gap = DensityUtil.dip2px(context, 21);
        setPadding(side, DensityUtil.dip2px(context, 10), side, DensityUtil.dip2px(context, 10));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tiles = new ShelfGridItemView[Math.max(1, spanCount)];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new ShelfGridItemView(context, fragment, shelfCallback);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(tiles[i], params);
        }
    }

    /**
     * editable is the tiles' normal mode: false shows the selection circles.
     */
    public void setBookList(List<BookInfo> books, boolean editable) {
        for (int i = 0; i < tiles.length; i++) {
            if (i < books.size() && books.get(i) != null) {
                tiles[i].setVisibility(VISIBLE);
                tiles[i].bindBook(books.get(i), editable);
            } else {
                tiles[i].setVisibility(INVISIBLE);
            }
        }
    }

    public void clearBookList() {
        for (ShelfGridItemView tile : tiles) {
            tile.recycle();
        }
    }

}
