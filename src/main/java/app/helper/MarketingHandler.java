/*
 * Carries out the action of a tapped marketing item, and supplies the comma-separated ids of books
 * on the local shelf. handleMarketingClick debounces taps and takes the top activity from
 * ActivityStack. It then dispatches on the item's action code to an activity launch, a dialog, an
 * event or a named navigation, and logs the action afterwards. getLocalBookIds loads the cached
 * book list through loadLocalBooks. That method first purges local books whose current chapter
 * file is gone, then reloads the list if anything was deleted.
 */
package app.helper;

import android.text.TextUtils;

import com.download.BaseActivity;
import statistics.StatisticsManager;
import app.toast.ToastHelper;

import com.tormedex.ActivityStack;
import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.free.FreeRecommendCardActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.dialog.DialogRechargeList;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.recharge.ui.RechargeActivity;
import com.tormedex.task.TaskInviteFriendsActivity;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.io.File;
import java.util.List;

public class MarketingHandler {
    /**
     * Time of the last tap in milliseconds; -1 lets the first tap pass the 500 ms check. The field
     * is static, so the debounce spans all items.
     */
    private static Long lastClickTime = -1L;


    /**
     * 处理点击事件
     */
    public static void handleMarketingClick(MarketingBean.MarketingItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // A dropped tap still moves lastClickTime, so taps keep being ignored while each one
        // follows the previous within 500 ms. Taps at 0, 400 and 800 ms handle only the first,
        // since 800 − 400 < 500.
        if (currentTimeMillis - lastClickTime < 500) {
            lastClickTime = currentTimeMillis;
            return;
        }
        lastClickTime = currentTimeMillis;

        try {
            // A top activity that is not a BaseActivity throws ClassCastException, and a null
            // action or extra throws NullPointerException. The catch below swallows these, so the
            // tap does nothing and nothing is logged.
            BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
            // Action codes are strings; an unknown code shows a toast and still reaches the
            // statistics call below.
            switch (item.action) {
                case "4":
                    BookDetailActivity.launch(activity, item.extra.bookId, item.title);
                    break;
                case "3":
                    CommonTwoLevelActivity.launch(activity, item.extra.channelTitle, item.extra.channelCid, item.extra.channelTabId);
                    break;
                case "1":
                    ActivityNavigator.openCatalogReader(activity, item.extra.bookId);
                    break;
                case "2":
                    CenterDetailActivity.show(activity, item.extra.linkUrl);
                    break;
                case "12":
                    EntranceLauncher.openWowanGame(activity, "marketing", null);
                    break;
                case "13":
                    EntranceLauncher.openPlantRedPacket(activity, "marketing", null);
                    break;
                case "11":
                    Main2Activity.launch(activity, 2);
                    break;
                case "14":
                    //一键充值
                    RechargeActivity.launch(activity);
                    break;
                case "15":
                    //邀请活动
                    TaskInviteFriendsActivity.launch(activity);
                    break;
                case "16":
                    QxcH5Activity.openAuthenticated(activity, "task");
                    break;
                case "18":
                    //充值列表
                    DialogRechargeList.create(activity, item.extra.getRechargeParams());
                    break;
                case "19":
                    //免费书籍推荐
                    FreeRecommendCardActivity.launch(activity);
                    break;
                case "20":
                    if (TextUtils.equals(item.extra.function, "checkUpdate")) {
                        //版本更新
                        EventBusUtils.sendMessage(700028);
                    } else {
                        ActivityNavigator.openByName(item.extra.function);
                    }
                    break;
                case "21":
                    FreeRecommendCardActivity.launch(activity);
                    break;
                default:
                    ToastHelper.showToast("不支持的类型:");
                    break;
            }
            // Reached only when the chosen branch did not throw.
            StatisticsManager.getInstance().logAction("marketing", item.action, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getLocalBookIds() {
        // Null entries are skipped and commas go only between ids; with no books or a failed load
        // the result is an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        List<BookInfo> bookInfoList = loadLocalBooks();
        if (bookInfoList != null) {
            for (BookInfo info : bookInfoList) {
                if (info != null) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(info.bookid);
                }
            }
        }
        return stringBuffer.toString();
    }


    private static List<BookInfo> loadLocalBooks() {
        List<BookInfo> bookInfoList = null;
        try {
            bookInfoList = BookCache.getBookList(AppContext2.getContext());
            //处理一些脏数据
            boolean localChange = removeMissingBooks(bookInfoList);
            if (localChange) {
                bookInfoList = BookCache.getBookList(AppContext2.getContext());
            }
        } catch (Throwable e) {
            // On failure the error is reported, and the method returns whatever was assigned
            // before the throw: null, or the first unpurged list.
            EventTracker.reportError(new Throwable("dz:getBookFromLocal", e));
        }
        return bookInfoList;
    }

    private static boolean removeMissingBooks(List<BookInfo> bookInfoList) {
        boolean localChange = false;
        if (bookInfoList != null && bookInfoList.size() > 0) {
            for (BookInfo bookInfo : bookInfoList) {
                // Only local books are checked, against the catalog entry of their current
                // chapter. A missing catalog or an empty path is skipped, not treated as a broken
                // book.
                if (bookInfo.isLocalBook()) {
                    CatalogInfo catalogInfo = BookCache.getCatalog(AppContext2.getContext(), bookInfo.bookid, bookInfo.currentCatalogId);
                    //过滤空数据
                    if (catalogInfo == null || TextUtils.isEmpty(catalogInfo.path)) {
                        continue;
                    }
                    File file = new File(catalogInfo.path);
                    // Deletion goes to BookCache, not to the list being iterated, so the loop is
                    // not disturbed; the book and all its catalogs are removed together.
                    if (!file.exists()) {
                        localChange = true;
                        BookCache.deleteBook(AppContext2.getContext(), bookInfo);
                        BookCache.deleteCatalogs(AppContext2.getContext(), bookInfo.bookid);
                    }
                }
            }
        }
        return localChange;
    }
}
