/*
 * A SigleBooKViewH built with its flag true, plus a bindData overload that takes the item before
 * the templet.
 */
package storeview;

import android.content.Context;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * 四列网格里的一本书: cover on top, title and author below.
 */
public class BookShelfView extends SigleBooKViewH {

    public BookShelfView(Context context) {
        super(context, true);
    }

    public void bindData(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, boolean showRank, int position, int fromType,
                         boolean isShowLine) {
        // The arguments are reordered for the base method, which takes the templet first, then the
        // item, with showRank moved to the last place.
        bindData(templetInfo, subInfo, position, fromType, showRank);
    }
}
