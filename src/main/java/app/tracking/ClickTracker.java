/*
 * Tracks clicks and impressions for an AdActionItem bound to a view, with more placeholders than
 * the download-ad tracker. On ACTION_UP, each non-empty click tracker URL gets its coordinate
 * placeholders filled when above 0. Its time placeholders are filled from the click time, the
 * item's creation time and its show timestamp. It is then pinged through BidClient. This happens,
 * along with the callback, only while item.enabled is false, which handleClickAction sets.
 * bindShowTrackers stamps the show time, so binding it before a click gives the click URLs a real
 * show time.
 */
package app.tracking;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import ad.callback.StringCallback;
import ad.model.AdActionItem;

import app.bid.BidClient;
import app.bid.IntentLauncher;

import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.ListUtils;

import download.manager.DownloadManager2;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClickTracker {
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public void bindClickListener(View view, final AdActionItem item, final StringCallback callback) {
        if (item != null && view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // All four values are reset and then only the down point is set; the
                            // up values stay -1 until this gesture's ACTION_UP sets them.
                            downX = -1;
                            downY = -1;
                            upX = -1;
                            upY = -1;
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = (int) event.getRawX();
                            upY = (int) event.getRawY();

                            long clickTime = System.currentTimeMillis();
                            ArrayList<String> clickTrackers = item.getClickTrackers();

                            if (!ListUtils.isEmpty(clickTrackers)) {
                                if (!item.enabled) {
                                    for (int i = 0; i < clickTrackers.size(); i++) {
                                        String clickTracker = clickTrackers.get(i);
                                        // Null or empty entries are skipped rather than sent.
                                        if (!TextUtils.isEmpty(clickTracker)) {
                                            if (downX > 0) {
                                                clickTracker = clickTracker.replace("__DOWN_X__", downX + "");
                                            }
                                            if (downY > 0) {
                                                clickTracker = clickTracker.replace("__DOWN_Y__", downY + "");
                                            }
                                            if (upX > 0) {
                                                clickTracker = clickTracker.replace("__UP_X__", upX + "");
                                            }
                                            if (upY > 0) {
                                                clickTracker = clickTracker.replace("__UP_Y__", upY + "");
                                            }
                                            // CLICK_TIME is this up event's wall-clock millis,
                                            // RESPONSE_TIME is getCreatedAt, and SHOW_TIME and
                                            // READY_TIME both take the stored timestamp. Example:
                                            // a show stamped at 1000 and a click at 4000 give
                                            // __SHOW_TIME__ 1000 and __CLICK_TIME__ 4000 in the
                                            // sent URL.
                                            clickTracker = clickTracker.replace("__CLICK_TIME__", clickTime + "")
                                                    .replace("__RESPONSE_TIME__", item.getCreatedAt() + "")
                                                    .replace("__SHOW_TIME__", item.getTimestamp() + "")
                                                    .replace("__READY_TIME__", item.getTimestamp() + "");
                                            BidClient.getInstance().requestUrl(clickTracker);
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onResult(item.getLargeImageUrl());
                                    }
                                }
                            }

                            // Runs on every ACTION_UP, whether it is the first click or not.
                            handleClickAction(item);
                            break;
                    }
                    // Returning true consumes the gesture, so the view's own click handling does
                    // not also run.
                    return true;
                }
            });
        }
    }

    /**
     * The view is only checked for null. The timestamp is set before the loop, so every impression
     * URL carries the same show time that later click trackers read.
     */
    public void bindShowTrackers(View view, AdActionItem item) {
        if (view != null && item != null) {
            ArrayList<String> impTrackers = item.getImpTrackers();
            item.setTimestamp(System.currentTimeMillis());
            if (!ListUtils.isEmpty(impTrackers)) {
                for (int i = 0; i < impTrackers.size(); i++) {
                    String impTracker = impTrackers.get(i);
                    if (!TextUtils.isEmpty(impTracker)) {
                        impTracker = impTracker.replace("__RESPONSE_TIME__", item.getCreatedAt() + "")
                                .replace("__SHOW_TIME__", item.getTimestamp() + "")
                                .replace("__READY_TIME__", item.getTimestamp() + "");
                        BidClient.getInstance().requestUrl(impTracker);
                    }
                }
            }
        }
    }

    private void handleClickAction(AdActionItem item) {
        if (item != null) {
            int action = item.getAction();
            String targetUrl = item.getLink();
            String deepLinkUrl = item.getDeepLink();

            switch (action) {
                case 1:
                    //打开
                    if (item.hasDeepLink() && IntentLauncher.canOpenUrl(deepLinkUrl)) {
                        IntentLauncher.openDeepLink(deepLinkUrl);
                    } else if (!TextUtils.isEmpty(targetUrl)) {
                        H5Activity.show(AdSdkConfig.getAppContext(), targetUrl);
                    }
                    break;
                case 2: {
                    //下载
                    JSONObject extra = new JSONObject();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        DownloadManager2.getInstance().startDownload(AdSdkConfig.getAppContext(), "", "", targetUrl, extra.toString());
                    }
                    break;
                }
            }
            // Set after every action, including unmatched ones, so later clicks only repeat the
            // action.
            item.enabled = true;
        }
    }
}
