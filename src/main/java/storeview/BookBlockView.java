/*
 * A book cell that is simply a SigleBooKViewH constructed with its boolean flag set to true.
 */
package storeview;

import android.content.Context;

import com.tormedex.view.store.SigleBooKViewH;

/**
 * 两列书块里的一本书.
 */
public class BookBlockView extends SigleBooKViewH {

    public BookBlockView(Context context) {
        super(context, true);
    }
}
