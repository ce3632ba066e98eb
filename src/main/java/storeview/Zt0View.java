package storeview;

import android.content.Context;
import android.widget.FrameLayout;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * One cell of a row of books side by side (view types 6 and 7): cover on top, title below.
 */
public class Zt0View extends FrameLayout {

    public SigleBooKViewH bookView;
    public int style;
    public int columns;

    public Zt0View(Context context, TempletCallback callback, int style, int columns) {
        super(context);
        this.style = style;
        this.columns = columns;
        bookView = new SigleBooKViewH(context, true);
        bookView.setTempletPresenter(callback);
        addView(bookView);
    }

    public void bindData(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo) {
        bookView.bindData(templetInfo, subInfo, 0, style, false);
    }
}
