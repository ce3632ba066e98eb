/*
 * Loads interaction ads from a configured address, reports their exposures and clicks, and carries
 * out the click action for each item. loadAds sends a native-ad request through BidClient, parses
 * the reply into a FlowAdResponse and passes the items and logo, or a failure, to the
 * ActionListener given to the constructor. trackExposure stamps an item and fires its notice URLs.
 * bindClickTracking attaches a touch listener that fires click notices on release and then calls
 * handleAction. The item's enabled flag is the state these share: click notices go out only while
 * it is false, and handleAction sets it to true.
 */
package ad.handler;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import ad.model.FlowAdResponse;
import ad.model.InteractionAdItem;
import app.bid.BidClient;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;
import download.manager.DownloadManager2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件监听器类
 * 处理点击、展示
 */
public class AdEventHandler2 {

    /**
     * 请求地址
     */
    private String url;
    /**
     * Receives the outcome of loadAds; may be null, in which case each result is dropped.
     */
    private ActionListener listener;

    /**
     * Callback for loadAds; when a listener is set, exactly one of these methods runs for each
     * reply.
     */
    public interface ActionListener {
        void onLoaded(ArrayList<InteractionAdItem> items, String adLogo);

        void onError();
    }

    public AdEventHandler2(String url, ActionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Does nothing when either argument is null. The timestamp is written before any request, so
     * it is set even when the item has no notice URLs.
     */
    public void trackExposure(View view, InteractionAdItem item) {
        if (view == null || item == null) {
            return;
        }
        ArrayList<String> urls = item.getCallbackNoticeUrls();
        item.setTimestamp(System.currentTimeMillis());
        if (!ListUtils.isEmpty(urls)) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // Each notice URL is requested once per call; calling again for the same item
                // sends them all again.
                BidClient.getInstance().requestUrl(url);
            }
        }
    }

    /**
     * Parsing and listener calls happen inside the AjaxCallback, so results arrive asynchronously
     * after this method returns.
     */
    public void loadAds() {
        BidClient.getInstance().requestNativeAd(url, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String object, AjaxStatus status) {
                onResponse(url, object, status);
            }

            public void onResponse(String url, String jsonStr, AjaxStatus status) {
                // Runs the base AjaxCallback handling before this class interprets the body.
                super.callback(url, jsonStr, status);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        FlowAdResponse resp = new FlowAdResponse().parse(new JSONObject(jsonStr));

                        // A reply that parses but carries no ads is treated as an error, just like
                        // an empty body or malformed JSON.
                        if (resp.hasAds()) {
                            if (null != listener)
                                listener.onLoaded(resp.getAds(), resp.getAdLogo());
                        } else {
                            if (null != listener) listener.onError();
                        }
                    } catch (JSONException e) {
                        // onError is sent before the stack trace is printed, so the listener is
                        // told even when parsing fails.
                        if (null != listener) listener.onError();
                        e.printStackTrace();
                    }
                } else {
                    if (null != listener) listener.onError();
                }
            }

        });
    }

    /**
     * Acts on the item's interaction code: 1 opens the click URL in H5Activity, 2 starts a
     * download of it, and any other code does nothing except mark the item enabled. Null items are
     * ignored.
     */
    public void handleAction(InteractionAdItem item) {

        if (item == null) {
            return;
        }

        int act = item.getInteraction();
        String clickUrl = item.getClickUrl();
        switch (act) {
            case 1: { // 打开H5页面
                if (!TextUtils.isEmpty(clickUrl)) {
                    H5Activity.show(AdSdkConfig.getAppContext(), clickUrl);
                }
                break;
            }
            case 2: { // 开始下载
                String packageName = item.getPackageName();
                // A missing package name becomes an empty string, so the download call always gets
                // a non-null value.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "";
                }
                // Packs the item's download-start, download-end, install-success and install-start
                // tracker lists, plus item.toString() under "key", into one JSON string that is
                // handed to the download manager.
                JSONObject keyJSON = new JSONObject();
                try {
                    keyJSON.put("d_start_trackers", JsonUtils.toJsonArray(item.getDownloadStartUrls
                            ()));
                    keyJSON.put("d_end_trackers", JsonUtils.toJsonArray(item
                            .getDownloadSuccessUrls()));
                    keyJSON.put("inst_trackers", JsonUtils.toJsonArray(item.getInstallSuccessUrls
                            ()));
                    keyJSON.put("inst_trackers_start", JsonUtils.toJsonArray(item
                            .getInstallStartUrls()));
                    keyJSON.put("key", item.toString());
                } catch (JSONException e) {
                    // If a put fails, the download still starts with whatever keys were added
                    // before it.
                    e.printStackTrace();
                }

                // Both actions need a click URL; without one, nothing is opened or downloaded, yet
                // the item is still marked enabled below.
                if (!TextUtils.isEmpty(clickUrl)) {
                    DownloadManager2.getInstance().startDownload(AdSdkConfig.getAppContext(),
                            packageName, "", clickUrl, keyJSON.toString());
                }
                break;
            }
        }
        // Setting enabled here makes later touches on the same item skip click notices in
        // bindClickTracking, while the action itself still runs on each touch.
        item.enabled = true;
    }

    /**
     * 上报点击信息
     */
    public void bindClickTracking(View adRoot, InteractionAdItem item) {
        if (adRoot == null || item == null) {
            return;
        }


        // Ignores null arguments; on Android this replaces any touch listener already set on the
        // view.
        adRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP : {

                        ArrayList<String> urls = item.getClickNoticeUrls();
                        if (!ListUtils.isEmpty(urls)) {
                            // Click notices are sent only while the item is not yet enabled; since
                            // handleAction sets the flag, an item reports its click once, on the
                            // first release.
                            if(!item.enabled) {
                                for (int i = 0; i < urls.size(); i++) {
                                    String url = urls.get(i);
                                    BidClient.getInstance().requestUrl(url);
                                }
                            }
                        }
                        handleAction(item);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    public void release() {

    }

}
