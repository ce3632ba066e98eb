/*
 * Implements the templet callbacks that store pages give to their adapters. openAction sends a
 * type "1" action to the book detail and any other action to the templet list, and performAction
 * hands every type except "0" to BookInfoLoader. The log and track methods send click events to
 * StatisticsManager. channelName is a public field that the owning page sets; the track methods
 * put it into each event, using an empty string while it is null. refresh and onBookReceived are
 * empty here, and ChannelPageFragment overrides both.
 */
package com.tormedex.templet;

import android.app.Activity;
import android.text.TextUtils;

import com.tormedex.activity.TempletListActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.pay.LoadBookListener;

import java.util.HashMap;

import app.bookinfo.BookInfoLoader;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletActionInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import statistics.StatisticsManager;
import v4.TempletCallback;

/**
 * What a tap on a store templet does, for the screens that show templets (store channels, the
 * "more" lists, the shelf's top block): a book opens its detail, a list its whole list, a claim
 * asks the server for the book; every tap is logged with the channel's name.
 */
public class TempletActions implements TempletCallback {

    /**
     * Used as the context for every screen launch and every book load.
     */
    private final Activity activity;
    /**
     * The owning page writes this directly, possibly after construction, so it can still be null
     * when an event fires.
     */
    public String channelName;

    public TempletActions(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void openAction(BeanTempletActionInfo action, String title) {
        // An action without a dataId opens nothing.
        if (action == null || TextUtils.isEmpty(action.dataId)) {
            return;
        }
        if ("1".equals(action.type)) {
            openBookDetail(action.dataId, action.title);
        } else {
            // The caller's title wins when it is non-empty, otherwise the action's own title is
            // used; tabId is always empty from here.
            openTemplet(TextUtils.isEmpty(title) ? action.title : title, action.dataId, "");
        }
    }

    @Override
    public void onMoreClick(int templetPosition, int subPosition, BeanTempletInfo templetInfo, String label, int tempIndex) {
        // This only logs: the templet position becomes fromType and the sub position becomes
        // clickType. For example, templetPosition 2 gives the event "sc2".
        logTempletClick(templetPosition, subPosition, templetInfo, tempIndex);
    }

    @Override
    public void onTempletClick(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo, int tempIndex, int templetPosition,
                               int subPosition, boolean isMore) {
        // The arguments are reordered: subPosition becomes position, templetPosition becomes
        // fromType, and tempIndex becomes clickType. trackBookClick itself uses only fromType, the
        // two infos and channelName.
        trackBookClick(templetInfo, subInfo, subPosition, templetPosition, tempIndex, !isMore);
    }

    /** Nothing to reload by default; a page that can reload overrides this. */
    @Override
    public void refresh() {
    }

    @Override
    public void openBookDetail(String bookId, String bookName) {
        if (!TextUtils.isEmpty(bookId)) {
            BookDetailActivity.launch(activity, bookId, bookName);
        }
    }

    @Override
    public void openTemplet(String title, String dataId, String tabId) {
        if (!TextUtils.isEmpty(dataId)) {
            TempletListActivity.launch(activity, title, dataId);
        }
    }

    @Override
    public void performAction(BeanTempletActionInfo action, String id, LoadBookListener listener) {
        // A null action or type "0" loads nothing; other types go to BookInfoLoader with the given
        // id and the fixed argument "1".
        if (action != null && !"0".equals(action.type)) {
            BookInfoLoader.getInstance().loadBookInfo(activity, id, action.type, "1", listener);
        }
    }

    /** Nothing to mark by default; a page with claim rows overrides this. */
    @Override
    public void onBookReceived(BeanSubTempletInfo subInfo) {
    }

    @Override
    public void logBookClick(int fromType, int clickType, String bookId, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("index", String.valueOf(position));
        // The event name is "sc" followed by fromType, so fromType 3 gives "sc3", and clickType is
        // sent as a string.
        StatisticsManager.getInstance().logEvent("sc" + fromType, map, String.valueOf(clickType));
    }

    @Override
    public void logTempletClick(int fromType, int clickType, BeanTempletInfo templetInfo, int position) {
        HashMap<String, String> map = new HashMap<>();
        // A null templet is logged with an empty tabid instead of throwing.
        map.put("tabid", templetInfo == null ? "" : templetInfo.tabId);
        map.put("index", String.valueOf(position));
        StatisticsManager.getInstance().logEvent("sc" + fromType, map, String.valueOf(clickType));
    }

    @Override
    public void logTempletBookClick(int fromType, int clickType, BeanTempletInfo templetInfo, String bookId, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tabid", templetInfo == null ? "" : templetInfo.tabId);
        map.put("bid", bookId);
        map.put("index", String.valueOf(position));
        StatisticsManager.getInstance().logEvent("sc" + fromType, map, String.valueOf(clickType));
    }

    @Override
    public void trackBookClick(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo, int position, int fromType, int clickType,
                               boolean isBook) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channelName == null ? "" : channelName);
        map.put("bid", subInfo == null ? "" : subInfo.id);
        // Logged as "nsc" with the sub-name "sj" plus fromType (for example "sj4") and the
        // templet's title as the label. A null subInfo or templet gives empty values instead of
        // throwing.
        StatisticsManager.getInstance().onEvent("nsc", "sj" + fromType, templetInfo == null ? "" : templetInfo.title, map, "");
    }

    @Override
    public void logVipClick(boolean isVip, int index) {
        // isVip chooses between two event names, index is sent as the label, and no parameter map
        // is sent.
        StatisticsManager.getInstance().logEvent(isVip ? "vipsc" : "vipinfo", null, String.valueOf(index));
    }

    @Override
    public void trackVipClick(int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(index));
        // Logged under "nsc" like book clicks, with "vip" as the sub-name and the channel name as
        // the label.
        StatisticsManager.getInstance().onEvent("nsc", "vip", channelName == null ? "" : channelName, map, "");
    }
}
