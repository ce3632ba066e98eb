/*
 * Loads one ad for a numeric slot, sends its count URLs, and opens its landing page, reporting a
 * click on the first open. loadAd wraps a parsed AdSlotInfo that has a non-empty goto URL into a
 * one-item list for onSuccess. The caller then passes that item to reportTrackers and
 * openLandingPage.
 */
package ad.handler;

import android.text.TextUtils;

import app.bid.BidClient;
import ad.model.AdSlotInfo;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按广告位加载广告，并负责跳转和统计上报
 */
public class AdListLoader {


    /**
     *sdk广告回调
     */
    public interface ListCallback {
        void onSuccess(List<AdSlotInfo> itemList);
        void onFailure();
    }
    /**
     * 获取广告数据，广告位无法解析时直接回调失败
     *
     */
    public void loadAd(int appId, String adSlot3, final ListCallback listener) {
        // adsType is fixed at 1 for every request.
        int adsType = 1;
        // The outer try covers parsing adSlot3: a slot such as "12a" throws NumberFormatException,
        // which calls onFailure synchronously before any request is made.
        try {
            BidClient.getInstance().requestAdWithSize(appId, Integer.parseInt(adSlot3), adsType, new AjaxCallback<String>() {
                public void callback(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            AdSlotInfo slotInfo = new AdSlotInfo().parse(new JSONObject(json));
                            // An ad without a goto URL counts as a failure, so every item
                            // delivered to onSuccess has a page that openLandingPage can show.
                            if (!TextUtils.isEmpty(slotInfo.getGotoUrl())) {
                                List<AdSlotInfo> adSlot = new ArrayList<>();
                                adSlot.add(slotInfo);
                                if (listener != null) {
                                    listener.onSuccess(adSlot);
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
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }
    /**
     *  上报统计链接
     */
    public void reportTrackers(AdSlotInfo slotInfo) {
        // Sends every count URL unchanged on each call; nothing here prevents repeat sends.
        if (slotInfo == null) {
            return;
        }
        ArrayList<String> tracking;
        tracking = slotInfo.getCountUrls();
        if (!ListUtils.isEmpty(tracking)) {
            for (int i = 0; i < tracking.size(); i++) {
                String url = tracking.get(i);
                BidClient.getInstance().requestUrl(url);
            }
        }
    }
    public void release() {
    }
    /**
     *广告跳转
     *首次跳转时上报点击链接
     */
    public void openLandingPage(AdSlotInfo slotInfo) {
        // Does nothing for a null item or an empty goto URL.
        if (slotInfo == null || TextUtils.isEmpty(slotInfo.getGotoUrl())) {
            return;
        }
        H5Activity.show(AdSdkConfig.getContext(), slotInfo.getGotoUrl());
        // The page opens on every call, but ready is set before the click URLs are sent, so they
        // go out only on the first open of this item.
        if (!slotInfo.isReady()) {
            slotInfo.setReady(true);
            ArrayList<String> tracking;
            tracking = slotInfo.getClickUrls();
            if (!ListUtils.isEmpty(tracking)) {
                for (int i = 0; i < tracking.size(); i++) {
                    String url = tracking.get(i);
                    BidClient.getInstance().requestUrl(url);
                }
            }
        }
    }
}
