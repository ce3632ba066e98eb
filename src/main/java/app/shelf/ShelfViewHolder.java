/*
 * Wraps any shelf cell view and gives the adapters one set of calls for book, book-list, marquee
 * and header actions. The constructor records the view in the single field that matches its type.
 * Each method acts only if its field was set, so a call meant for another kind of cell does
 * nothing.
 */
package app.shelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.BookListView;
import com.tormedex.view.shelf.PanelView;
import com.tormedex.view.shelf.ShelfBookView;
import com.tormedex.view.shelf.ShelfHeaderView;
import com.tormedex.view.shelf.ShelfMarqueeLayoutV3;
import com.tormedex.view.shelf.ShelfMarqueeView;

import java.util.List;

public class ShelfViewHolder extends RecyclerView.ViewHolder {
    private BookListView bookListView;
    private ShelfBookView bookView;
    private ShelfMarqueeView marqueeView;
    private PanelView panelView;
    private ShelfHeaderView headerView;
    /**
     * Public, unlike the other view fields, and set only when the item view is a
     * ShelfMarqueeLayoutV3.
     */
    public ShelfMarqueeLayoutV3 marqueeLayout;

    public ShelfViewHolder(View itemView) {
        super(itemView);
        // The checks run in order and the first match wins, so a view that is an instance of two
        // listed types is stored only under the earlier one. A view that matches none leaves every
        // field null.
        if ( itemView instanceof BookListView ){
            bookListView = (BookListView) itemView;
        } else if ( itemView instanceof ShelfBookView ){
            bookView = (ShelfBookView) itemView;
        } else if ( itemView instanceof ShelfMarqueeView ){
            marqueeView = (ShelfMarqueeView) itemView;
        } else if ( itemView instanceof PanelView ){
            panelView = (PanelView) itemView;
        } else if (itemView instanceof ShelfHeaderView) {
            headerView = (ShelfHeaderView) itemView;
        } else if ( itemView instanceof ShelfMarqueeLayoutV3 ){
            marqueeLayout = (ShelfMarqueeLayoutV3) itemView;
        }
    }

    public void startMarquee(){
        if ( marqueeView != null ){
            marqueeView.startMarquee();
        }
    }

    public void stopMarquee(){
        if ( marqueeView != null ){
            marqueeView.stopMarquee();
        }
    }

    public void setBookList(List<BookInfo> list, boolean editable){
        if ( bookListView != null ){
            bookListView.setBookList(list, editable);
        }
    }

    public void setBook(BookInfo book, boolean editable){
        if ( bookView != null ){
            bookView.setBook(book,editable);
        }
    }

    public void clearBookList(){
        if ( bookListView != null ){
            bookListView.clearBookList();
        }
    }

    /**
     * ShelfBookAdapter calls this from its recycle path before the holder is reused.
     */
    public void clearBook(){
        if ( bookView != null ){
            bookView.clearBook();
        }
    }

    public void startHeader() {
        if (headerView != null) {
            headerView.startHeader();
        }

    }

    public void stopHeader() {
        if (headerView != null) {
            headerView.stopHeader();
        }
    }
}
