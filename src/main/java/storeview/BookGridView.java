/*
 * Wraps a default SigleBooKViewH in a frame and binds a single templet item to it, always passing
 * position and fromType 0 and false as the last flag.
 */
package storeview;

import android.content.Context;
import android.widget.FrameLayout;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * 等分宫格里的一本书.
 */
public class BookGridView extends FrameLayout {

    public SigleBooKViewH bookView;

    public BookGridView(Context context) {
        super(context);
        bookView = new SigleBooKViewH(context);
        addView(bookView);
    }

    public void bindData(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo) {
        bookView.bindData(templetInfo, subInfo, 0, 0, false);
    }
}
