/*
 * Fetches a list of native ads through BidClient and sends their impression and click tracking
 * URLs, filling coordinate placeholders when the ad is tapped. fetchAd parses the reply into
 * AdListResponse and passes the ads to ClickCallback. The caller then hands each shown view and
 * item to reportImpression and bindTouchListener. The touch listener records the down and up
 * points in fields shared by the whole handler, builds absolute and per-mille relative coordinate
 * JSON, requests each click URL, and then calls handleAction to open a deep link, a web page or a
 * download. handleAction sets the item's enabled flag, and that flag stops later taps on the same
 * item from reporting clicks again.
 */
package ad.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.bid.BidClient;
import ad.model.AdListResponse;
import ad.model.NativeAdItem;
import download.manager.DownloadManager2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：加载广告，并上报带坐标宏的曝光和点击
 */
public class AdClickHandler {

    /**
     * Receives the fetch result: onSuccess gets the parsed ad list, and onFailure covers an empty
     * body, a non-success response and a JSON parse error.
     */
    public interface ClickCallback {
        void onSuccess(List<NativeAdItem> clickItemList);
        void onFailure();
    }

    private ClickCallback listener;
    private String requestUrl;
    private String requestParams;
    /**
     * View-local touch points in pixels, shared by every view bound through this handler; -1 marks
     * a point not yet captured in the current gesture.
     */
    private int downX, downY, upX, upY;

    /**
     * Maps placeholder text to its value for openDeepLink's tracker URLs; the touch listener
     * clears it on each ACTION_UP.
     */
    private HashMap<String, String> replacements = new HashMap<>();

    public AdClickHandler(String requestUrl, String requestParams, ClickCallback listener) {
        this.requestUrl = requestUrl;
        this.requestParams = requestParams;
        this.listener = listener;
    }

    /**
     * The request runs asynchronously. onSuccess fires only when the body parses and isSuccess
     * holds; any other outcome calls onFailure, and with a null listener the result is dropped.
     */
    public void fetchAd() {
        BidClient.getInstance().requestImageAd(requestUrl, requestParams, new AjaxCallback<String>() {
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                AdLog.log("json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // A malformed body throws JSONException, which the catch below reports as
                        // a failure.
                        AdListResponse clickAd = new AdListResponse().parse(new JSONObject(json));
                        if (clickAd.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(clickAd.getAds());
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
     * Requests each URL from the item's getImageUrls list as an impression ping after placeholder
     * substitution, and stamps the item with the current epoch milliseconds. A null view or item
     * returns before stamping or sending anything.
     */
    public void reportImpression(final View view, final NativeAdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }
        ArrayList<String> tracking;
        tracking = adItem.getImageUrls();
        adItem.setTimestamp(System.currentTimeMillis());
        if (!ListUtils.isEmpty(tracking)) {
            for (int i = 0; i < tracking.size(); i++) {
                String url = tracking.get(i);
                // Uri.encode percent-escapes the braces, so {LATITUDE} and {LONGITUDE} are
                // replaced by their own encoded text; for example {LATITUDE} becomes
                // %7BLATITUDE%7D.
                url = url.replace("{UUID}", Uri.encode(""));
                url = url.replace("{LATITUDE}", Uri.encode("{LATITUDE}"));
                url = url.replace("{LONGITUDE}", Uri.encode("{LONGITUDE}"));
                // The two coordinate placeholders are left unchanged in impression URLs; only the
                // click path in bindTouchListener fills them.
                url = url.replace("{ABSOLUTE_COORD}", "{ABSOLUTE_COORD}");//坐标
                url = url.replace("{RELATIVE_COORD}", "{RELATIVE_COORD}");//坐标
                BidClient.getInstance().requestUrl(url);
            }
        }
    }

    /**
     * Replaces any touch listener already on the view. Returning false passes every event on to
     * the view, so the view's own click handling still runs; if the view does not consume
     * ACTION_DOWN, no ACTION_UP follows and no click is reported.
     */
    public void bindTouchListener(final View view, final NativeAdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // All four points are reset at the start of each gesture, so an up point
                        // left over from an earlier tap is never paired with this down point.
                        downX = -1;
                        downY = -1;
                        upX = -1;
                        upY = -1;
                        // getX and getY are relative to the view's top-left corner and are
                        // truncated to int.
                        downX = (int) motionEvent.getX();
                        downY = (int) motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        replacements.clear();
                        upX = (int) motionEvent.getX();
                        upY = (int) motionEvent.getY();
                        ArrayList<String> trackers;
                        trackers = adItem.getClickUrls();
                        // Click URLs are sent only while enabled is false. handleAction below sets
                        // it to true, so only the first tap on an item reports clicks; later taps
                        // still run the action.
                        if (!ListUtils.isEmpty(trackers) && !adItem.enabled) {
                            for (int i = 0; i < trackers.size(); i++) {
                                String url = trackers.get(i);
                                int width = view.getWidth();
                                int height = view.getHeight();
                                // 绝对坐标和按千分比换算的相对坐标
                                JSONObject intersAbsolute = new JSONObject();
                                JSONObject inters = new JSONObject();
                                try {
                                    // A coordinate of 0 or less is left out of both objects, so a
                                    // touch exactly on the left or top edge omits that key.
                                    if (downX > 0) {
                                        intersAbsolute.put("down_x", downX);
                                        // Relative values are per mille of the view size, using
                                        // integer division: downX 150 in a 600-pixel-wide view
                                        // gives 150 * 1000 / 600 = 250.
                                        inters.put("down_x", downX * 1000 / width);
                                    }
                                    if (downY > 0) {
                                        intersAbsolute.put("down_y", downY);
                                        inters.put("down_y", downY * 1000 / height);
                                    }
                                    if (upX > 0) {
                                        intersAbsolute.put("up_x", upX);
                                        inters.put("up_x", upX * 1000 / width);
                                    }
                                    if (upY > 0) {
                                        intersAbsolute.put("up_y", upY);
                                        inters.put("up_y", upY * 1000 / height);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Both JSON strings are URI-encoded before insertion; an object
                                // with no keys is {} and is encoded as %7B%7D.
                                url = url.replace("{ABSOLUTE_COORD}", Uri.encode(intersAbsolute.toString()));
                                url = url.replace("{UUID}", Uri.encode(""));
                                url = url.replace("{RELATIVE_COORD}", Uri.encode(inters.toString()));
                                url = url.replace("{LATITUDE}", Uri.encode("{LATITUDE}"));
                                url = url.replace("{LONGITUDE}", Uri.encode("{LONGITUDE}"));
                                BidClient.getInstance().requestUrl(url);
                            }
                        }
                        // Runs on every release, whether or not any click URLs were sent.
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

    public void release() {
    }
    /**
     * Acts on the item by type. Type 1 opens the deep link when an activity resolves it, and
     * otherwise shows the action URL in H5Activity. Type 2 downloads the action URL, with the
     * tracker lists packed into extra JSON. Any other type does nothing. Every non-null item ends
     * with enabled set to true.
     */
    public  void handleAction(NativeAdItem adData) {
        if (adData == null) {
            return;
        }
        int linkType = adData.getAction();
        String linkValue = adData.getActionUrl();
        switch (linkType) {
            case 1:
                if (canOpenUrl(adData.getDeepLink())) {
                    openDeepLink(adData.getDeepLink(), null);
                } else {
                    if (!TextUtils.isEmpty(linkValue)) {
                        H5Activity.show(AdSdkConfig.getContext(), linkValue);
                    }
                }
                break;
            case 2: {
                String title = adData.getPrimaryText();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // The extra JSON holds the download-start, download-end and install tracker lists,
                // plus the item's toString under key. A JSONException keeps whatever was put
                // before it, and the download still starts.
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("d_start_trackers", JsonUtils.toJsonArray(adData.getSuccessUrls()));
                    extraJson.put("d_end_trackers", JsonUtils.toJsonArray(adData.getFailUrls()));
                    extraJson.put("inst_trackers", JsonUtils.toJsonArray(adData.getInstallUrls()));
                    extraJson.put("key", adData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The title falls back to an empty string, but the download only starts when the
                // action URL is non-empty.
                if (!TextUtils.isEmpty(linkValue)) {
                    DownloadManager2.getInstance().startDownload(AdSdkConfig.getContext(), title, adData.getSecondaryText(), linkValue, extraJson.toString());
                }
                break;
            }
            default:
                break;
        }
        adData.enabled = true;
    }
    /**
     * True only for a non-empty URL that at least one installed activity resolves as an
     * ACTION_VIEW target.
     */
    private boolean canOpenUrl(String urlStr) {
        return !TextUtils.isEmpty(urlStr) && !AdSdkConfig.getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)), 0).isEmpty();
    }


    /**
     * Parses the URL with intent-scheme rules, then clears the component and selector and adds
     * CATEGORY_BROWSABLE, so the intent can only reach activities that accept browsable links.
     * setFlags replaces any flags parsed from the URI with just FLAG_ACTIVITY_NEW_TASK, which lets
     * the start work from a non-activity context. Trackers run only after startActivity returns.
     * Each tracker gets every stored placeholder substituted before it is requested. Any
     * exception, such as a bad URI or no matching activity, is caught and printed, so no tracker
     * is sent when the launch fails.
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
