/*
 * Loads a list of native ads and reports impressions, clicks and deep-link launches. fetchAd
 * parses the reply into NativeAdResponse2 and succeeds only for code 0 with a non-empty ad list.
 * reportImpression fills display-size and time macros in each impression URL and stamps the item;
 * the click path later uses that stamp to compute display seconds. On release, the touch listener
 * fills the click macros, stores the same values in replacements, and calls handleAction.
 * handleAction's deep-link branch substitutes those values into the deep-link tracker URLs after a
 * successful launch. handleAction also sets enabled, so a repeat tap sends neither click nor
 * deep-link trackers.
 */
package ad.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.bid.BidClient;
import ad.model.NativeAdDetail;
import ad.model.NativeAdResponse2;
import download.manager.DownloadManager2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：信息流广告的加载、曝光和点击上报，点击宏会保留给深链上报使用
 */
public class AdEventHandler {
    
    public interface EventCallback {
        void onSuccess(List<NativeAdDetail> eventItemList);
        void onFailure();
    }

    private EventCallback listener;
    private String requestUrl, requestParams;
    private int downX, downY, upX, upY;
    /**
     * Maps macro names to values from the latest reported click. It is package-private, rebuilt on
     * each ACTION_UP, and read by openDeepLink.
     */
    HashMap<String, String> replacements = new HashMap<>();

    public AdEventHandler(String requestUrl, String requestParams, EventCallback listener) {
        this.requestUrl = requestUrl;
        this.requestParams = requestParams;
        this.listener = listener;
    }

    /**
     * onSuccess fires only for code 0 with at least one ad. A non-zero code, an empty ad list, an
     * empty body or a JSON error all call onFailure, and nothing is called when listener is null.
     */
    public void fetchAd() {
        BidClient.getInstance().requestFeedAd(requestUrl, requestParams, new AjaxCallback<String>() {
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        NativeAdResponse2 eventAd = new NativeAdResponse2().parse(new JSONObject(json));
                        if (eventAd.getCode() == 0) {
                            if (!ListUtils.isEmpty(eventAd.getAds())) {
                                if (listener != null) {
                                    listener.onSuccess(eventAd.getAds());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    } catch (JSONException e) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

            }
        });
    }
    /**
     * 展示上报
     *
     */
     public void reportImpression(final View view, final NativeAdDetail adItem) {
        // A null view or item returns before stamping. The same ts becomes both the item's
        // timestamp and the SHOW_PERIOD_TIME value, so click timing later measures from this call.
        if (view == null || adItem == null) {
            return;
        }
        ArrayList<String> tracking;
        tracking = adItem.getImpTrackers();
        long ts = System.currentTimeMillis();
        adItem.setTimestamp(ts);
        if (!ListUtils.isEmpty(tracking)) {
            for (int i = 0; i < tracking.size(); i++) {
                String url = tracking.get(i);
                int width = view.getWidth();
                int height = view.getHeight();
                // These are plain substring replacements. For a 720x300 view, SHOW_AREA_WIDTH
                // becomes 720 and SHOW_AREA_HEIGHT becomes 300, while SCREEN_STATUS and
                // DISP_STATUS always become 1.
                url = url.replace("SHOW_AREA_HEIGHT", height + "");
                url = url.replace("SHOW_AREA_WIDTH", width + "");
                url = url.replace("SCREEN_STATUS", 1 + "");
                url = url.replace("DISP_STATUS", 1 + "");
                url = url.replace("SHOW_PERIOD_TIME", ts + "");
                BidClient.getInstance().requestUrl(url);
            }
        }
    }
    public void release() {
    }
    /**
     * 信息流点击
     */
    public void handleAction(NativeAdDetail adData) {
        // Dispatches on getLinkType. Type 1 downloads the link URL, titled with the app name, with
        // tracker lists in extra JSON. Type 3 opens the link URL as an intent URI. Type 4 opens
        // the deep link when it resolves, and otherwise shows the link URL in H5Activity. Type 2
        // shows the link URL in H5Activity, and other types do nothing.
        if (adData == null) {
            return;
        }
        int linkType = adData.getLinkType();
        String linkValue = adData.getLinkUrl();
        String deepLink = adData.getDeepLink();
        ArrayList<String> trackers = adData.getDeepLinkUrls();
        // Once enabled is set, the deep-link trackers are dropped, but the action below still
        // runs.
        if (adData.enabled) {//防止重复点击
            trackers = null;
        }
        switch (linkType) {
            case 1: {
                String title = adData.getAppName();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // A JSONException keeps the entries already put; the download itself still depends
                // only on the link URL being non-empty.
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("d_start_trackers", JsonUtils.toJsonArray(adData.getDownloadStartTrackers()));
                    extraJson.put("d_end_trackers", JsonUtils.toJsonArray(adData.getDownloadEndTrackers()));
                    extraJson.put("inst_trackers", JsonUtils.toJsonArray(adData.getInstallTrackers()));
                    extraJson.put("key", adData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(linkValue)) {
                    DownloadManager2.getInstance().startDownload(AdSdkConfig.getContext(), title, "", linkValue, extraJson.toString());
                }
                break;
            }
            case 3: // 应用内打开
                // Passes null trackers, so only the launch runs. A parse or launch failure is
                // caught inside openDeepLink and nothing else happens.
                openDeepLink(linkValue, null);
                break;
            case 4:
                if (canOpenUrl(deepLink)) {
                    // When this follows a tap, the trackers receive the macro values the touch
                    // listener just stored; a direct call without a tap uses whatever replacements
                    // still holds.
                    openDeepLink(deepLink, trackers);
                } else {
                    if (!TextUtils.isEmpty(linkValue)) {
                        H5Activity.show(AdSdkConfig.getContext(), linkValue);
                    }
                }
                break;
            case 2: //直接跳转H5
                if (!TextUtils.isEmpty(linkValue)) {
                    H5Activity.show(AdSdkConfig.getContext(), linkValue);
                }
                break;
            default:
                break;
        }
        // Set after the action, so later taps send no click trackers and no deep-link trackers for
        // this item.
        adData.enabled = true;
    }

    /**
     * 信息流点击监听
     */
    public void bindTouchListener(final View view, final NativeAdDetail adItem) {
        // Replaces any existing touch listener. Returning false passes each event to the view, and
        // if the view does not consume ACTION_DOWN, ACTION_UP never arrives.
        if (view == null || adItem == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = -1;
                        downY = -1;
                        upX = -1;
                        upY = -1;
                        // Screen-relative raw coordinates truncated to int, not view-local ones.
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Cleared first, so macros from an earlier tap never reach this tap's
                        // deep-link trackers; if no click URLs are sent, the map stays empty.
                        replacements.clear();
                        upX = (int) motionEvent.getRawX();
                        upY = (int) motionEvent.getRawY();
                        ArrayList<String> trackers = adItem.getClickTrackers();
                        // True only before the first handleAction on this item; later taps skip
                        // the click URLs and leave replacements empty.
                        if (!ListUtils.isEmpty(trackers) && !adItem.enabled) {
                            long ts = System.currentTimeMillis();
                            // Holds the impression stamp from reportImpression; DISP_TIME is
                            // measured from it.
                            long dispTime = adItem.getTimestamp();
                            for (int i = 0; i < trackers.size(); i++) {
                                String url = trackers.get(i);
                                int width = view.getWidth();
                                int height = view.getHeight();
                                if (downX > 0) {
                                    url = url.replace("CLICK_DOWN_X", downX + "");
                                    replacements.put("CLICK_DOWN_X",downX + "");
                                }
                                if (downY > 0) {
                                    url = url.replace("CLICK_DOWN_Y", downY + "");
                                    replacements.put("CLICK_DOWN_Y", downY + "");
                                }
                                if (upX > 0) {
                                    url = url.replace("CLICK_UP_X", upX + "");
                                    replacements.put("CLICK_UP_X", upX + "");
                                }
                                if (upY > 0) {
                                    url = url.replace("CLICK_UP_Y", upY + "");
                                    replacements.put("CLICK_UP_Y", upY + "");
                                }
                                // Seconds since reportImpression stamped the item, by integer
                                // division: shown at 10000 ms and tapped at 13500 ms gives 3500 /
                                // 1000 = 3.
                                url = url.replace("DISP_TIME", ((ts - dispTime) / 1000) + "");
                                url = url.replace("SHOW_AREA_HEIGHT", height + "");
                                url = url.replace("SHOW_AREA_WIDTH", width + "");
                                url = url.replace("SCREEN_STATUS", 1 + "");
                                url = url.replace("DISP_STATUS", 1 + "");
                                url = url.replace("CLICK_PERIOD_TIME", ts + "");
                                // Stored again on every pass with identical values, because ts,
                                // the coordinates and the view size do not change within the loop.
                                replacements.put("DISP_TIME", ((ts - dispTime) / 1000) + "");
                                replacements.put("SHOW_AREA_HEIGHT", height + "");
                                replacements.put("SHOW_AREA_WIDTH", width + "");
                                replacements.put("SCREEN_STATUS", 1 + "");
                                replacements.put("DISP_STATUS", 1 + "");
                                replacements.put("CLICK_PERIOD_TIME", ts + "");

                                BidClient.getInstance().requestUrl(url);
                            }
                        }
                        // Runs on every release, after the click URLs and replacements are
                        // prepared, so the deep-link trackers see this tap's values.
                        handleAction(adItem);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }
    /**
     * True only for a non-empty URL that some installed activity resolves as an ACTION_VIEW
     * target.
     */
    private boolean canOpenUrl(String urlStr) {
        return !TextUtils.isEmpty(urlStr) && !AdSdkConfig.getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)), 0).isEmpty();
    }

    /**
     * The launch comes first, and the tracker loop runs only if startActivity did not throw. Each
     * deep-link URL gets every stored macro replaced before it is requested, and any exception is
     * caught and printed.
     */
    private void openDeepLink(String urlStr, ArrayList<String> trackers) {
        try {
            Intent intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSdkConfig.getContext().startActivity(intent);
            if (!ListUtils.isEmpty(trackers)) {
                for (String url : trackers) {
                    if (replacements != null && replacements.size() > 0) {
                        for (String key : replacements.keySet()) {
                            url = url.replace(key, replacements.get(key));
                        }
                    }
                    BidClient.getInstance().requestUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
