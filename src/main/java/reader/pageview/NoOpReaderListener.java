/*
 * Implements ReaderListener with methods that do nothing and queries that return null or false, so
 * a subclass can override only the callbacks it needs.
 */
package reader.pageview;

import android.graphics.RectF;

import listener.ReaderListener;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.PageLayout;

public class NoOpReaderListener implements ReaderListener {

    @Override
    public void onChapterStart(final AkDocInfo docInfo, final boolean forward, final boolean byUser) {

    }

    @Override
    public void onChapterEnd(final AkDocInfo docInfo, final boolean forward, final boolean byUser) {

    }

    @Override
    public void onTurnPrePage(final int pageIndex, final int pageCount, final boolean byUser) {

    }

    @Override
    public void onTurnNextPage(final int pageIndex, final int pageCount, final boolean byUser) {

    }

    /**
     * Null for both neighbouring documents means nothing is supplied before or after the current
     * one.
     */
    @Override
    public AkDocInfo getNextDocInfo() {
        return null;
    }

    @Override
    public AkDocInfo getPreDocInfo() {
        return null;
    }

    @Override
    public void onOpenBook(final int pageIndex, final int pageCount, final boolean reopened) {

    }

    @Override
    public void onError() {

    }

    /**
     * No layout is supplied for any page.
     */
    @Override
    public PageLayout onLayoutPage(final RectF rect, final int pageIndex) {
        return null;
    }

    @Override
    public void onMenuAreaClick() {

    }

    @Override
    public void onImageAreaClick(final String imageKey, final RectF imageRect) {

    }

    /**
     * False for pop clicks and share support reports that neither is handled here.
     */
    @Override
    public boolean onPopClick(final AkDocInfo docInfo, final String href, final String key, final long startPos, final long endPos, final int mode) {
        return false;
    }

    @Override
    public boolean getShareSupport() {
        return false;
    }

    @Override
    public void onSizeException(final int width, final int height) {

    }
}
