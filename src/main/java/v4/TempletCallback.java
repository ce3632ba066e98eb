/*
 * Callback set for store templet rows: the screen that hosts the rows implements it and the rows
 * call back into it. The calls fall into three groups. Navigation covers an action, a book's
 * detail page, another templet and the "more" entry. refresh and onBookReceived handle a row's own
 * changes, and performAction passes its outcome to a LoadBookListener. The log and track methods
 * record book, templet and VIP clicks, taking the from and click type codes and the item's
 * position.
 */
package v4;

import com.tormedex.pay.LoadBookListener;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletActionInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * What a store templet row asks of the screen that shows it: opening books, lists and actions,
 * the "换一换" refresh, claiming a limited-free book, and the click logs.
 */
public interface TempletCallback {

    void openAction(BeanTempletActionInfo action, String title);

    void onMoreClick(int templetPosition, int subPosition, BeanTempletInfo templetInfo, String label, int tempIndex);

    void onTempletClick(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo, int tempIndex, int templetPosition, int subPosition, boolean isMore);

    void refresh();

    void openBookDetail(String bookId, String bookName);

    void openTemplet(String title, String dataId, String tabId);

    void performAction(BeanTempletActionInfo action, String id, LoadBookListener listener);

    void onBookReceived(BeanSubTempletInfo subInfo);

    void logBookClick(int fromType, int clickType, String bookId, int position);

    void logTempletClick(int fromType, int clickType, BeanTempletInfo templetInfo, int position);

    void logTempletBookClick(int fromType, int clickType, BeanTempletInfo templetInfo, String bookId, int position);

    void trackBookClick(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo, int position, int fromType, int clickType, boolean isBook);

    void logVipClick(boolean isVip, int index);

    void trackVipClick(int index);
}
