package app.presenter;

import android.view.View;

import com.tormedex.database.bean.BookInfo;

/**
 * What the shelf's rows and tiles ask of the shelf screen (MainShelfFragment).
 */
public interface ShelfActionListener {

    /**
     * Enters (true) or leaves (false) edit mode.
     */
    void setEditable(boolean editable);

    /**
     * The add tile: opens the book store.
     */
    void onAddButtonClick();

    /**
     * The "today must read" tile was tapped.
     */
    void onActionClick();

    /**
     * Allows or stops the shelf's pull-to-refresh.
     */
    void setSwipeEnabled(boolean enabled);

    /**
     * A book was tapped in normal mode: opens it in the reader. progressView, when not null, is
     * where loading is shown.
     */
    void onBookClick(BookInfo bookInfo, View coverView, View progressView);

    /**
     * A long press on a book: enters edit mode with that book selected.
     */
    void onBookLongPress(String bookId);
}
