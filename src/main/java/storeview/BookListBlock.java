/*
 * Lays out a templet's title above a strip of SigleBooKViewH cells that are built fresh on each
 * bind. The sideways flag, fixed at construction, picks either a horizontal row wrapped in a
 * HorizontalScrollView or a plain vertical column. Subclasses call bindBooks with their own
 * fromType and limit, and clearImage walks the current cells. The callback can be replaced, but
 * only cells created afterwards pick it up.
 */
package storeview;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanTempletInfo;

import o5.DimenUtil;
import v4.TempletCallback;

/**
 * A templet's title over its books, one under the other or in a row that scrolls sideways; base
 * of the store's list, slider and strip templets.
 */
class BookListBlock extends LinearLayout {

    final TextView titleView;
    final LinearLayout books;
    /**
     * Fixed for the view's life, it decides both the orientation of books and whether a scroll
     * view sits between the block and books.
     */
    final boolean sideways;
    TempletCallback callback;

    BookListBlock(Context context, TempletCallback callback, boolean sideways) {
        super(context);
        this.callback = callback;
        this.sideways = sideways;
        setOrientation(VERTICAL);
        int pad = DimenUtil.dp2px(context, 16);
        // 16dp on the sides and 8dp on the top and bottom.
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        addView(titleView);
        books = new LinearLayout(context);
        books.setOrientation(sideways ? HORIZONTAL : VERTICAL);
        if (sideways) {
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(books);
            addView(scroll);
        } else {
            addView(books);
        }
    }

    /**
     * Existing cells keep the callback they were given when created, so the new one only reaches
     * cells made by the next bindBooks.
     */
    public void setTempletPresenter(TempletCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the templet's title and its books (at most max), each tap going through callback.
     */
    void bindBooks(BeanTempletInfo templetInfo, int fromType, int max) {
        if (templetInfo == null) {
            return;
        }
        titleView.setText(templetInfo.title);
        // A null or empty title hides the title row rather than leaving a blank line above the
        // books.
        titleView.setVisibility(android.text.TextUtils.isEmpty(templetInfo.title) ? GONE : VISIBLE);
        // Old cells are dropped before the items check, so a templet with null items shows its
        // title over an empty strip.
        books.removeAllViews();
        if (templetInfo.items == null) {
            return;
        }
        // Sideways cells get a fixed 100dp width, while vertical cells use MATCH_PARENT to fill
        // the column.
        int width = DimenUtil.dp2px(getContext(), 100);
        // The loop stops at whichever is smaller, the item count or max. For example, 25 items
        // with max 20 give 20 cells, with positions 0 to 19.
        for (int i = 0; i < templetInfo.items.size() && i < max; i++) {
            SigleBooKViewH cell = new SigleBooKViewH(getContext(), sideways);
            cell.setTempletPresenter(callback);
            cell.bindData(templetInfo, templetInfo.items.get(i), i, fromType, false);
            books.addView(cell, new LayoutParams(sideways ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void clearImage() {
        // The scroll view wraps books, not the cells, so in both modes the cells are direct
        // children of books and are all reached here.
        for (int i = 0; i < books.getChildCount(); i++) {
            View child = books.getChildAt(i);
            if (child instanceof SigleBooKViewH) {
                ((SigleBooKViewH) child).clearImage();
            }
        }
    }
}
