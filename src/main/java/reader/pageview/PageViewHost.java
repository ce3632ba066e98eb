/*
 * Describes the view hosting reader pages: showing the current or next page, resetting chapter and
 * page state, preparing for and reacting to page-turn animations, and exposing its Handler and
 * view.
 */
package reader.pageview;

import android.os.Handler;
import android.view.View;

import com.tormedex.reader.disposable.ChapterInfo;
import com.tormedex.reader.disposable.PageInfo;

public interface PageViewHost {
    boolean showCurrentPage(boolean redraw);

    boolean showNextPage(boolean redraw);

    void resetPageInfo(ChapterInfo chapterInfo, PageInfo pageInfo);

    boolean preparePageForAnim(boolean forward);

    Handler getMainHandler();

    void onPageAnimEnd();

    void onPageAnimStart();

    boolean containsVisibleChildView();

    View getPageView();
}
