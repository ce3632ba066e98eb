/*
 * A book row that is a SigleBooKViewH constructed with its flag false, unlike the block and shelf
 * cells, which pass true.
 */
package storeview;

import android.content.Context;

import com.tormedex.view.store.SigleBooKViewH;

/**
 * 一行一本书的面板（封面在左）.
 */
public class BookPanelView extends SigleBooKViewH {

    public BookPanelView(Context context) {
        super(context, false);
    }
}
