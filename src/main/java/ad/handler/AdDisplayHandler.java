/*
 * Loads a single native feed ad, sends its impression and click tracking URLs, and carries out its
 * click action. fetchAd parses the reply into NativeFeedAd and reports success only when
 * hasRequiredFields holds. Once the ad is shown, reportImpression pings its impression URLs
 * unchanged. bindTouchListener records the screen coordinates of a tap, fills the coordinate and
 * click-time placeholders in each click URL, and then calls handleAction. handleAction sets
 * enabled on the item, which stops further click reports for it but not further actions.
 */
package ad.handler;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.bid.BidClient;
import app.bid.IntentLauncher;
import ad.model.NativeFeedAd;
import download.manager.DownloadManager2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.ListUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：信息流广告的加载、曝光和点击上报
 */
public class AdDisplayHandler {
    
    public interface DisplayCallback {
        void onSuccess(NativeFeedAd nativeFeedAd);
        void onFailure();
    }

    private DisplayCallback listener;
    private String requestUrl;
    /**
     * Screen coordinates from getRawX and getRawY, shared by every view bound to this handler; -1
     * means the point was not captured in this gesture.
     */
    private int downX, downY, upX, upY;

    /**
     * Pings each impression URL unchanged and records the show time in epoch milliseconds; a null
     * view or item sends nothing.
     */
    public void reportImpression(final View view, final NativeFeedAd adItem) {
        if (view == null || adItem == null) {
            return;
        }
        ArrayList<String> tracking;
        tracking = adItem.getImpressionUrls();
        adItem.setTimestamp(System.currentTimeMillis());
        if (!ListUtils.isEmpty(tracking)) {
            for (int i = 0; i < tracking.size(); i++) {
                String url = tracking.get(i);
                BidClient.getInstance().requestUrl(url);
            }
        }
    }
    
    public AdDisplayHandler(String requestUrl, DisplayCallback listener) {
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    /**
     * The request runs asynchronously. onFailure covers an empty body, a JSON parse error and an
     * ad missing required fields; otherwise onSuccess receives the parsed ad. Either call is
     * skipped when listener is null.
     */
    public void fetchAd() {
        BidClient.getInstance().requestTextAd(requestUrl, new AjaxCallback<String>() {
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                AdLog.log("json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        NativeFeedAd adInfo = new NativeFeedAd().parse(new JSONObject(json));
                        if (adInfo.hasRequiredFields()) {
                            if (listener != null) {
                                listener.onSuccess(adInfo);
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
     * 点击信息流
     *
     */
    public  void handleAction(NativeFeedAd adData) {
        // Dispatches on getType. Type 1 downloads the target URL, using the package name as the
        // title. Type 3 opens the deep link through IntentLauncher when it resolves, and otherwise
        // shows the target URL in H5Activity. Type 2 shows the target URL directly, and other
        // types do nothing. Every non-null item ends with enabled set to true.
        if (adData == null) {
            return;
        }
        int linkType = adData.getType();
        String linkValue = adData.getTargetUrl();
        String deepLink = adData.getDeepLink();
        switch (linkType) {
            case 1: {
                String title = adData.getPackageName();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // The extra JSON stays empty, so the download receives "{}" and carries no tracker
                // lists.
                JSONObject extraJson = new JSONObject();
                if (!TextUtils.isEmpty(linkValue)) {
                    DownloadManager2.getInstance().startDownload(AdSdkConfig.getContext(), title, "", linkValue, extraJson.toString());
                }
                break;
            }
            case 3: // 应用内打开
                if (IntentLauncher.canOpenUrl(deepLink)) {
                    IntentLauncher.openDeepLink(deepLink);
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
        adData.enabled = true;
    }
    /**
     * 点击监听
     */
    public void bindTouchListener(final View view, final NativeFeedAd adItem) {
        // Replaces any existing touch listener. Returning false lets events reach the view; if the
        // view does not consume ACTION_DOWN, ACTION_UP never arrives and nothing is reported.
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
                        // Raw coordinates are relative to the screen rather than the view, so for
                        // a view whose left edge is 100 pixels from the screen edge, the value is
                        // 100 more than getX would give.
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = (int) motionEvent.getRawX();
                        upY = (int) motionEvent.getRawY();
                        ArrayList<String> trackers = adItem.getClickUrls();
                        // Click URLs go out only before handleAction marks the item enabled, so
                        // only the first tap is reported.
                        if (!ListUtils.isEmpty(trackers) && !adItem.enabled) {
                            for (int i = 0; i < trackers.size(); i++) {
                                String url = trackers.get(i);
                                // A coordinate of 0 or less leaves its placeholder unreplaced in
                                // the URL.
                                if (downX > 0) {
                                    url = url.replace("__JYDOWNX__", downX + "");
                                }
                                if (downY > 0) {
                                    url = url.replace("__JYDOWNY__", downY + "");
                                }
                                if (upX > 0) {
                                    url = url.replace("__JYUPX__", upX + "");
                                }
                                if (upY > 0) {
                                    url = url.replace("__JYUPY__", upY + "");
                                }
                                // The click time is the release moment in epoch milliseconds, read
                                // separately for each URL.
                                url = url.replace("__JYCLICKTIME__", System.currentTimeMillis() + "");

                                BidClient.getInstance().requestUrl(url);
                            }
                        }
                        // Runs the action on every release, after any click URLs have been
                        // requested.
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
}
