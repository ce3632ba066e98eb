/*
 * Tracks clicks and impressions for a DownloadAdItem bound to a view. A touch listener records raw
 * screen coordinates on down and up. On up, it fills those into the item's click tracker URLs,
 * pings each through BidClient, and then runs the item's action: web page, intent URI, download,
 * or deep link with a web fallback. handleClickAction sets item.enabled, and the trackers and
 * callback run only while it is false, so they fire on an item's first click only. The coordinates
 * are instance fields, so views bound through one tracker share them.
 */
package app.tracking;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import ad.callback.StringCallback;
import ad.model.DownloadAdItem;

import app.bid.BidClient;
import app.bid.IntentLauncher;

import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;

import download.manager.DownloadManager2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdClickTracker {
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public void bindClickListener(View view, final DownloadAdItem item, final StringCallback callback) {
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

                            ArrayList<String> clickTrackers = item.getClickTrackers();

                            if (!ListUtils.isEmpty(clickTrackers)) {
                                // Only the first click of an item sends trackers and the callback.
                                // Later clicks skip straight to the action.
                                if (!item.enabled) {
                                    for (int i = 0; i < clickTrackers.size(); i++) {
                                        String clickTracker = clickTrackers.get(i);
                                        // Each placeholder is replaced only when its coordinate is
                                        // above 0, so a touch at raw x 0 leaves XY_CLICK_DOWN_X in
                                        // the sent URL. Example: a down at (120, 300) turns
                                        // XY_CLICK_DOWN_X into 120 and XY_CLICK_DOWN_Y into 300.
                                        if (downX > 0) {
                                            clickTracker = clickTracker.replace("XY_CLICK_DOWN_X", downX + "");
                                        }
                                        if (downY > 0) {
                                            clickTracker = clickTracker.replace("XY_CLICK_DOWN_Y", downY + "");
                                        }
                                        if (upX > 0) {
                                            clickTracker = clickTracker.replace("XY_CLICK_UP_X", upX + "");
                                        }
                                        if (upY > 0) {
                                            clickTracker = clickTracker.replace("XY_CLICK_UP_Y", upY + "");
                                        }
                                        BidClient.getInstance().requestUrl(clickTracker);
                                    }

                                    if (callback != null) {
                                        callback.onResult(item.getImageUrl());
                                    }
                                }
                            }

                            // Runs on every ACTION_UP, whether it is the first click or not and
                            // even with no click trackers.
                            handleClickAction(item);
                            break;
                    }
                    // Returning true consumes the whole gesture, so the view's own click handling
                    // does not also run.
                    return true;
                }
            });
        }
    }

    /**
     * Stamps the item with the current time, even without trackers, and pings each impression URL
     * as is, with no placeholder replacement.
     */
    public void trackShow(DownloadAdItem item) {
        if (item != null) {
            ArrayList<String> impTrackers = item.getImpTrackers();
            item.setTimestamp(System.currentTimeMillis());
            if (!ListUtils.isEmpty(impTrackers)) {
                for (int i = 0; i < impTrackers.size(); i++) {
                    String impTracker = impTrackers.get(i);
                    BidClient.getInstance().requestUrl(impTracker);
                }
            }
        }
    }

    private void handleClickAction(DownloadAdItem item) {
        if (item != null) {
            int action = item.getAction();
            String targetUrl = item.getTargetUrl();
            String deepLinkUrl = item.getDeepLinkUrl();

            switch (action) {
                case 1:
                    //打开
                    if (!TextUtils.isEmpty(targetUrl)) {
                        H5Activity.show(AdSdkConfig.getAppContext(), targetUrl);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    // Actions 2 to 4 launch targetUrl itself as an intent URI; deepLinkUrl is not
                    // used for these.
                    IntentLauncher.openDeepLink(targetUrl);
                    break;
                case 6: {
                    //下载
                    String fileName = item.getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = "";
                    }
                    JSONObject extra = new JSONObject();
                    try {
                        // The three tracker lists and the item's toString travel to the download
                        // manager inside one JSON string. If a put fails, it is printed and the
                        // partly filled object is still passed on.
                        extra.put("d_start_trackers", JsonUtils.toJsonArray(item.getDownloadBeginTrackers()));
                        extra.put("d_end_trackers", JsonUtils.toJsonArray(item.getDownloadEndTrackers()));
                        extra.put("inst_trackers", JsonUtils.toJsonArray(item.getInstalledTrackers()));
                        extra.put("key", item.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // No download starts without a target URL. A missing file name is passed as
                    // empty text.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        DownloadManager2.getInstance().startDownload(AdSdkConfig.getAppContext(), fileName, "", targetUrl, extra.toString());
                    }
                    break;
                }
                case 7:
                    //打开
                    if (IntentLauncher.canOpenUrl(deepLinkUrl)) {
                        IntentLauncher.openDeepLink(deepLinkUrl);
                    } else if (!TextUtils.isEmpty(targetUrl)) {
                        H5Activity.show(AdSdkConfig.getAppContext(), targetUrl);
                    }
                    break;
            }
            // Set after any action value, including values no case matches, which turns off the
            // click trackers and callback for this item.
            item.enabled = true;
        }
    }
}
