/*
 * Static ad helpers that fill AdInfo from JSON, pick a substitute ad through TestAB settings, and
 * keep a per-day show and click tally of up to seven days in preferences. They also send
 * statistics and dot reports for splash and reader ads, and place ad views in containers. Every
 * selectBlackAd call shares the static adCallCount, and the tally and click counters live in
 * PrefUtils, so each call builds on what earlier calls stored. The splash and reader reports
 * update the tally through reportActiveUser on a compute thread. showAdView puts the ad view at
 * index 0 and an AdFrameView after it, which is where findAdView searches.
 */
package com.xg.sdk.ad.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dz.ad.bean.ActiveUserInfo;
import com.dz.ad.bean.ActiveUserInfos;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.bean.TestAB;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.view.AdFrameView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.helper.DensityUtil;
import app.request.AdApi;
import resources.AppResources;
import statistics.StatisticsManager;

public class AdHelper {

    /**
     * Counts selectBlackAd calls that pass its config check, across the whole process, and is
     * never reset, so whether a call hits the interval depends on all earlier calls.
     */
    private static long adCallCount = 0;
    /**
     * Returns temp unchanged (even null) when js is null. Otherwise it creates an AdInfo if needed
     * and overwrites its fields, with optString giving "" and optBoolean giving false for absent
     * keys. Note that locationId is taken from the "adTypeCode" key.
     */
    public static AdInfo fillAdInfo(AdInfo temp, JSONObject js) {
        if (js != null) {
            if (temp == null) {
                temp = new AdInfo();
            }
            String adId = js.optString("adId");
            AdLog.d("adid:" + adId);
            temp.adId = adId;
            temp.heightPriceAdId = js.optString("heightPriceAdId");
            temp.adPartnerId = js.optString("adPartnerId");
            temp.isCache = js.optBoolean("isCache");
            temp.locationId = js.optString("adTypeCode");
        }
        return temp;
    }

    /**
     * Builds an empty RelativeLayout whose own layout params match the parent in both directions.
     */
    public static RelativeLayout createFullLayout(Context context) {
        RelativeLayout rel = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rel.setLayoutParams(lp);
        return rel;
    }

    /**
     * Returns null unless TestAB lists hours in getBadAds and gives a positive getIntervalBlack;
     * that check also keeps the modulo below from dividing by zero. Example with interval 3 and
     * the current hour listed: the 3rd, 6th and 9th counted calls return filled info, and the rest
     * return null. If getBlackAdInfo returns null JSON, fillAdInfo hands back info as passed,
     * possibly null.
     */
    public static AdInfo selectBlackAd(AdInfo info) {
        TestAB testAb = AdSdkConfig.getTestAb();
        if (testAb == null || ListUtils.isEmpty(testAb.getBadAds()) || testAb.getIntervalBlack() <= 0) {
            return null;
        }
        List<String> badAds = testAb.getBadAds();
        // The list is matched against the hour as plain text, so its entries must use the same
        // string form that DateUtils.getCurrentHour() produces.
        String key = "" + DateUtils.getCurrentHour();
        // Incremented before the hour test, so calls in unlisted hours still advance the interval
        // count.
        adCallCount++;
        if (badAds.contains(key)) {
            if (adCallCount % testAb.getIntervalBlack() == 0) {
                return fillAdInfo(info, DexBridge.getInstance().getBlackAdInfo(AdSdkConfig.getAppContext()));
            }
        }
        return null;
    }


    /**
     * Builds a record dated with the yyyyMMdd integer of now; if parsing fails, the date is left
     * as the new object holds it.
     */
    private static ActiveUserInfo createTodayUserInfo() {
        ActiveUserInfo today = new ActiveUserInfo();
        try {
            today.setDate(Integer.parseInt(DateUtils.formatNow("yyyyMMdd")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * Updates today's show or click tally in the stored seven-day history. Only eventType "1"
     * (show) and "2" (click) with a non-empty code are counted. The work runs on the compute
     * thread, while PrefUtils is fetched on the caller's thread. The stored JSON is parsed,
     * today's entry is taken or created, its counters are bumped, and the whole list is written
     * back.
     */
    public static void reportActiveUser(final String eventCode, final String eventType) {
        final PrefUtils prefUtils = PrefUtils.getInstance(AdSdkConfig.getAppContext());
        TaskScheduler.runOnComputeThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventCode)) {
                    return;
                }
                if (!"1".equals(eventType) && !"2".equals(eventType)) {
                    return;
                }
                String api = prefUtils.getActiveUserInfo();
                ArrayList<ActiveUserInfo> list = new ArrayList<>();
                List<ActiveUserInfo> tempList = null;
                ActiveUserInfo today = null;
                // Any JSONException leaves tempList null, so the write at the end replaces the
                // stored history with today's record alone.
                if (!TextUtils.isEmpty(api)) {
                    try {
                        ActiveUserInfos userInfos = new ActiveUserInfos().parseJSON(new JSONObject(api));
                        tempList = userInfos.getList();
                        if (!ListUtils.isEmpty(tempList)) {
                            today = userInfos.getCurrentDayActiveUserInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // No stored entry for the current day was obtained, so counting starts from a
                // fresh record.
                if (today == null) {
                    today = createTodayUserInfo();
                }

                // A show raises the total plus one per-slot counter. For example, "ad_reward"
                // raises showNumb and showReWardNumb by one each, while an unknown code raises
                // only showNumb.
                if ("1".equals(eventType)) {
                    today.setShowNumb(today.getShowNumb() + 1);//展示次数
                    int position = -1;
                    switch (eventCode) {
                        case "ad_splash":
                            position = 1;
                            break;
                        case "ad_reader"://阅读器
                            position = 0;
                            break;
                        case "ad_reward":
                            position = 2;
                            break;
                        default:
                            break;
                    }
                    switch (position) {
                        case 0:
                            today.setShowReadNumb(today.getShowReadNumb() + 1);
                            break;
                        case 1:
                            today.setShowSplashNumb(today.getShowSplashNumb() + 1);
                            break;
                        case 2:
                            today.setShowReWardNumb(today.getShowReWardNumb() + 1);
                            break;
                        default:
                            break;
                    }

                } else if ("2".equals(eventType)) {
                    // A click follows the same rule: the total always rises, and a per-slot
                    // counter rises only for the three known codes.
                    today.setClickNUmb(today.getClickNUmb() + 1);//点击次数
                    switch (eventCode) {
                        case "ad_reader"://阅读器
                            today.setClickReadNUmb(today.getClickReadNUmb() + 1);
                            break;
                        case "ad_splash":
                            today.setClickSplashNUmb(today.getClickSplashNUmb() + 1);
                            break;
                        case "ad_reward":
                            today.setClickReWardNUmb(today.getClickReWardNUmb() + 1);
                            break;
                        default:
                            break;
                    }
                }
                // Copies every stored day except today's date, so the updated record replaces the
                // old one instead of appearing twice.
                if (!ListUtils.isEmpty(tempList)) {
                    ActiveUserInfo info;
                    for (int i = 0; i < tempList.size(); i++) {
                        info = tempList.get(i);
                        if (info.getDate() != today.getDate()) {
                            list.add(info);
                        }
                    }
                }
                list.add(today);
                // Caps history at seven days by sorting with ActiveUserInfo's own ordering and
                // dropping the last element. Only one element is removed per call, which suffices
                // when the stored list already held seven and today's record was new.
                if (list.size() > 7) {
                    Collections.sort(list);
                    list.remove(list.size() - 1);
                }

                // Written in the same {"list": [...]} shape that is passed to
                // ActiveUserInfos.parseJSON on the next call, so key names here must stay in step
                // with that parser.
                JSONArray jsonArray = new JSONArray();
                for (ActiveUserInfo t : list) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("clickNUmb", t.getClickNUmb());
                        js.put("showNumb", t.getShowNumb());
                        js.put("date", t.getDate());
                        js.put("showSplashNumb", t.getShowSplashNumb());
                        js.put("clickSplashNUmb", t.getClickSplashNUmb());
                        js.put("showReadNumb", t.getShowReadNumb());
                        js.put("clickReadNUmb", t.getClickReadNUmb());
                        js.put("showReWardNumb", t.getShowReWardNumb());
                        js.put("clickReWardNUmb", t.getClickReWardNUmb());
                        jsonArray.put(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Since today's record is always added, the array is empty only if every put
                // failed; in that case the stored history is left untouched.
                if (jsonArray.length() > 0) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("list", jsonArray);
                        prefUtils.setActiveUserInfo(js.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Forwards to AdApi.reportClick only when all four values are non-empty; otherwise the event
     * is dropped without notice.
     */
    public static void reportAdEvent(String code, String type, String adId, String partnerId) {
        //广告事件统一上报
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(adId) && !TextUtils.isEmpty(partnerId)) {
            //上报统计动作
            AdApi.getInstance().reportClick(code, type, adId, partnerId);

        }
    }

    /**
     * Logs event "event_h_p" with partner, image and productId, the last stored under the key
     * "goUrl".
     */
    public static void reportHeightPriceClick(String partnerId, String pic, String productId) {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("partnerId", partnerId);
        hash.put("img", pic);
        hash.put("goUrl", productId);
        StatisticsManager.getInstance().logEvent("event_h_p", hash, "");
    }

    /**
     * Counts the splash show or click in the daily tally, sends a dot report for event "1" or "2"
     * (subtype "10" or "20"), then logs "event_ggtj". With null info only the type is logged. Any
     * other event value skips both the tally and the dot report but is still logged.
     */
    public static void reportSplashEvent(AdInfo info, String event) {
        reportActiveUser("ad_splash", event);
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", event);
        if (info != null) {
            try {
                if ("1".equals(event)) {
                    AdApi.getInstance().reportDot("1011001", info.adPartnerId, "10");
                } else if ("2".equals(event)) {
                    AdApi.getInstance().reportDot("1011001", info.adPartnerId, "20");
                }
                hash.put("adId", info.adId);
                hash.put("locationId", info.locationId);
                hash.put("partnerId", info.adPartnerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StatisticsManager.getInstance().logEvent("event_ggtj", hash, "");
    }


    /**
     * Never returns null: null adInfo yields an empty object; otherwise the object holds adId and
     * adPartnerId.
     */
    public static JSONObject buildAdJson(AdInfo adInfo) {
        JSONObject adIdJs = new JSONObject();
        if (adInfo != null) {
            try {
                adIdJs.put("adId", adInfo.adId);
                adIdJs.put("adPartnerId", adInfo.adPartnerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adIdJs;
    }

    /**
     * @param type 1，展示，2，点击
     */
    public static void reportReaderEvent(AdInfo info, AdInfo llInfo, String type, String pic, boolean isFromFullAd) {
        // Builds one "event_ggtj" record for a reader ad with type, isFull "1" or "0", and img
        // only when pic is non-empty. Click stats, the dot report and ad fields follow. When
        // llInfo is given, it adds its own fields under ll-prefixed keys.
        reportActiveUser("ad_reader", type);
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        if (isFromFullAd) {
            hash.put("isFull", "1");
        } else {
            hash.put("isFull", "0");
        }
        if (!TextUtils.isEmpty(pic)) {
            hash.put("img", pic);
        }

        // Only clicks (type "2") advance the daily click counters and intervals. This happens
        // before the try block, so it runs even if a later report throws.
        if ("2".equals(type)) {
            putTodayStats(hash, info);
        }

        try {
            if (info != null) {
                if ("1".equals(type)) {
                    AdApi.getInstance().reportDot("1016004", info.adPartnerId, "10");
                } else if ("2".equals(type)) {
                    AdApi.getInstance().reportDot("1016004", info.adPartnerId, "20");
                }
                // When info.isHeightPrice is set, heightPriceAdId is reported as adId with price
                // "1"; otherwise the plain adId goes out with price "0".
                if (info.isHeightPrice) {
                    hash.put("price", "1");
                    hash.put("adId", info.heightPriceAdId);
                } else {
                    hash.put("price", "0");
                    hash.put("adId", info.adId);
                }
                hash.put("locationId", info.locationId);
                hash.put("partnerId", info.adPartnerId);
            }

            if (llInfo != null) {
                hash.put("llAdId", llInfo.adId);
                hash.put("llLocationId", llInfo.locationId);
                hash.put("llPartnerId", llInfo.adPartnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance().logEvent("event_ggtj", hash, "");
    }

    /**
     * Adds four entries, and only when info has a non-empty adPartnerId, because the id forms part
     * of the keys. For partner "p1" it adds allClick, p1Click, allInterval and p1Interval, read
     * from keys such as "today.click.ad.numb.p1".
     */
    private static void putTodayStats(HashMap<String, String> hash, AdInfo info) {
        if (hash != null && info != null && !TextUtils.isEmpty(info.adPartnerId)) {
            String allClick = incrementDailyCount("today.click.ad.numb.all");
            hash.put("allClick", allClick);

            String singleClick = incrementDailyCount("today.click.ad.numb." + info.adPartnerId);
            hash.put(info.adPartnerId + "Click", singleClick);

            String allInterval = computeIntervalSeconds("today.click.ad.interval.all");
            hash.put("allInterval", allInterval);

            String singleInterval = computeIntervalSeconds("today.click.ad.interval." + info.adPartnerId);
            hash.put(info.adPartnerId + "Interval", singleInterval);
        }
    }

    /**
     * Reads the daily count under key, adds one, stores it and returns the new value as text; a
     * stored 4 gives "5".
     */
    private static String incrementDailyCount(String key) {
        PrefUtils prefUtils = PrefUtils.getInstance(AdSdkConfig.getAppContext());
        int count = prefUtils.getDailyInt(key) + 1;
        prefUtils.putDailyInt(key, count);

        return String.valueOf(count);
    }

    /**
     * Returns whole seconds since the timestamp last stored under key, then stores now so the next
     * call measures from this one. Example: previous 10000 ms and now 25500 ms give 15500 / 1000 =
     * "15", since integer division truncates. No positive previous time gives "0".
     */
    private static String computeIntervalSeconds(String key) {
        PrefUtils prefUtils = PrefUtils.getInstance(AdSdkConfig.getAppContext());
        long previousTime = prefUtils.getDailyLong(key);
        long currentTime = System.currentTimeMillis();
        long interval = previousTime > 0 ? (currentTime - previousTime) / 1000 : 0;
        prefUtils.putDailyLong(key, currentTime);
        return String.valueOf(interval);
    }

    /**
     * Adds a 23×10 dp logo image at the bottom-right of viewParent with 4 dp margins. The view is
     * added first with default params and gets sized params only when the parent is a FrameLayout
     * or RelativeLayout; any other parent keeps the defaults.
     */
    public static void addAdLogo(Context context, ViewGroup viewParent) {
        if (viewParent == null || context == null) {
            return;
        }
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(AppResources.drawable.ad_logo);
        viewParent.addView(imageView);
        int width = DensityUtil.dip2px(context, 23);
        int height = DensityUtil.dip2px(context, 10);
        int margin = DensityUtil.dip2px(context, 4);
        if (viewParent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.bottomMargin = margin;
            lp.rightMargin = margin;
            imageView.setLayoutParams(lp);
        } else if (viewParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.bottomMargin = margin;
            lp.rightMargin = margin;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageView.setLayoutParams(lp);
        }

    }

    /**
     * Does nothing unless context, container, showView and adInfo are all non-null. Clears the
     * container, puts showView at index 0, then adds an AdFrameView carrying a clone of adInfo and
     * event as its tag; findAdView depends on this order. If cloning throws, the frame is still
     * added without adInfo.
     */
    public static void showAdView(Context context, ViewGroup container, String event, AdInfo adInfo, View showView) {
        if (context != null && container != null && showView != null && adInfo != null) {
            container.removeAllViews();
            container.addView(showView);
            AdFrameView adFrameView = new AdFrameView(context);
            try {
                adFrameView.adInfo = adInfo.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adFrameView.tag = event;
            container.addView(adFrameView);
        }
    }


    /**
     * Returns the first AdFrameView at index 1 or later, skipping index 0, where showAdView puts
     * the ad view. A container with fewer than two children gives null.
     */
    public static AdFrameView findAdView(ViewGroup container) {
        if (container == null) {
            return null;
        }
        int count = container.getChildCount();
        if (count >= 2) {
            for (int i = 1; i < count; i++) {
                View v = container.getChildAt(i);
                if (v != null && v instanceof AdFrameView) {
                    return (AdFrameView) v;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * @param locationId
     * @param partnerId
     * @param adId
     * @param type       1，展示，2，点击
     */
    public static void reportClickEvent(String locationId, String partnerId, String adId, String type) {
        // Logs "event_ggtj" with the four given values as they are; unlike reportAdEvent, empty or
        // null values are not filtered out.
        HashMap<String, String> hash = new HashMap<>();
        try {
            hash.put("type", type);
            hash.put("adId", adId);
            hash.put("locationId", locationId);
            hash.put("partnerId", partnerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance().logEvent("event_ggtj", hash, "");
    }
}
