package listener;

import android.graphics.RectF;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.PageLayout;

/**
 * What the reader view tells its host.
 */
public interface ReaderListener {

    /**
     * Turning back went past the first page of docInfo and no previous document was at hand
     * (getPreDocInfo returned null): the host loads the previous chapter, if any.
     */
    void onChapterStart(AkDocInfo docInfo, boolean forward, boolean byUser);

    /**
     * Turning on went past the last page of docInfo and no next document was at hand
     * (getNextDocInfo returned null): the host loads the next chapter, if any.
     */
    void onChapterEnd(AkDocInfo docInfo, boolean forward, boolean byUser);

    void onTurnPrePage(int pageIndex, int pageCount, boolean byUser);

    void onTurnNextPage(int pageIndex, int pageCount, boolean byUser);

    /**
     * The next chapter's document when its text is already on the device, else null.
     */
    AkDocInfo getNextDocInfo();

    /**
     * The previous chapter's document when its text is already on the device, else null.
     */
    AkDocInfo getPreDocInfo();

    /**
     * A document was opened (loaded, or moved into by turning pages) and shows pageIndex.
     */
    void onOpenBook(int pageIndex, int pageCount, boolean reopened);

    /**
     * The document's text could not be read.
     */
    void onError();

    PageLayout onLayoutPage(RectF rect, int pageIndex);

    /**
     * A tap in the middle third of the page.
     */
    void onMenuAreaClick();

    void onImageAreaClick(String imageKey, RectF imageRect);

    /**
     * A selection menu button: mode 1 underline, 2 share, 3 copy, 4 note, 5 clear underline.
     */
    boolean onPopClick(AkDocInfo docInfo, String href, String key, long startPos, long endPos, int mode);

    boolean getShareSupport();

    /**
     * The view's height changed at the same width (e.g. the system bars came or went).
     */
    void onSizeException(int width, int height);
}
