/*
 * Chooses the splash-screen ad and an optional API splash ad, and updates the counters that steer
 * later choices. Splash ads rotate through the configured items filtered by splash partner ids.
 * The rotation advances one step whenever the shared "splash.switch" flag is set, either by
 * onSplashFail after two failures or by AdFacade.onSplashShown. API splash ads are picked by the
 * same weighted quota scheme as ReadAdManager's, but over splash counters that onApiAdResult and
 * onSplashFail increment. State lives in AdPrefs, except the cached splash config and the two
 * partner-id lists held in static fields.
 */
package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltarex.bean.ADItem;
import com.raltarex.bean.SplashConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 开屏广告管理器
 */
public class SplashAdManager {

    /**
     * Loaded on first use by getSplashAdItems and then kept for the life of the process; configs
     * that SdkInitHelper.initSdk saves later do not replace it.
     */
    private static SplashConfig splashConfig;
    /**
     * 接口平台ID
     */
    private static ArrayList<String> apiPartnerIds = null;
    /**
     * 开屏广告平台ID
     */
    private static ArrayList<String> splashPartnerIds = null;

    /**
     * 设置开屏广告平台ID
     */
    public static void setSplashPartnerIds(Context context, ArrayList<String> splashPartnerIds) {
        SplashAdManager.splashPartnerIds = splashPartnerIds;
    }

    /**
     * 设置接口平台ID
     */
    public static void setApiPartnerIds(Context context, ArrayList<String> apiPartnerIds) {
        SplashAdManager.apiPartnerIds = apiPartnerIds;
    }

    /**
     * 获取接口广告list
     */
    private static List<ADItem> getApiAdItems(Context context) {
        // Returns null when no splash API ads are configured and an empty list when no API partner
        // ids are set. Otherwise it returns the listed partners' items in config order.
        List<ADItem> allApiAdItems = AdConfigParser.getSplashAdList(context);
        List<ADItem> apiAdItems = null;
        if (!ListUtils.isEmpty(allApiAdItems)) {
            apiAdItems = new ArrayList<>();
            if (!ListUtils.isEmpty(apiPartnerIds)) {
                for (ADItem adItem : allApiAdItems) {
                    if (apiPartnerIds.contains(adItem.getAdPartnerId())) {
                        apiAdItems.add(adItem);
                    }
                }
            }
        }
        return apiAdItems;
    }

    /**
     * 获取开屏广告list
     */
    private static ArrayList<ADItem> getSplashAdItems(Context context) {
        ArrayList<ADItem> splashAdItems = new ArrayList<>();
        if(null == splashConfig){
            splashConfig = AdConfigParser.getSplashConfig(context);
        }
        if (null != splashConfig) {
            ArrayList<ADItem> allSplashAdItems = splashConfig.getList();
            // With no splash partner ids set the result is an empty list; null is returned only
            // when no splash config is available.
            if (!ListUtils.isEmpty(splashPartnerIds)) {
                for (ADItem adItem : allSplashAdItems) {
                    if (splashPartnerIds.contains(adItem.getAdPartnerId())) {
                        splashAdItems.add(adItem);
                    }
                }
            }
        }else{
            splashAdItems = null;
        }
        return splashAdItems;
    }

    /**
     * 获取开屏广告json
     */
    public static JSONObject getSplashAdJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            ArrayList<ADItem> allSplashItems = getSplashAdItems(context);
            if (!ListUtils.isEmpty(allSplashItems)) {
                int nextIndex = AdPrefs.getShowNum(context, "splash.next.index");
                DexLog.log("nextIndex:" + nextIndex);
                boolean switchAd = AdPrefs.getFlag(context, "splash.switch");
                DexLog.log("switchAd:" + switchAd);
                int size = allSplashItems.size();
                // An index left over from a longer list restarts at 0; a stored 3 with 2 items
                // becomes 0.
                if (nextIndex > allSplashItems.size() - 1){
                    nextIndex = 0;
                }
                //需要切换时切换到下一个广告
                if (switchAd) {
                    // The index is saved only when switching, and the flag is cleared so that one
                    // raise moves exactly one step; with 3 items a stored 1 becomes 2, and 2
                    // becomes 0.
                    nextIndex++;
                    nextIndex = nextIndex % size;
                    AdPrefs.setPrefixedInt(context, "splash.next.index", nextIndex);
                    //重置
                    AdPrefs.setFlag(context, "splash.switch", false);
                }
                ADItem splashAdItem = allSplashItems.get(nextIndex);
                String imgUrl = AdConfigParser.pickRandomItem(splashAdItem.getAdIds());
                jsonObject.put("adId", imgUrl);
                jsonObject.put("adPartnerId", splashAdItem.getAdPartnerId());
                jsonObject.put("adTypeCode", splashAdItem.getAdTypeCode());
            }
        } catch (Exception e) {
            // Any exception leaves the object with whatever keys were already put, possibly none.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 获取接口广告json
     */
    public static JSONObject getApiAdJson(Context context) {
        JSONObject jsonObject;
        List<ADItem> allItems = getApiAdItems(context);
        // As in ReadAdManager.getBigAdJson, an empty object rather than null means no API splash
        // ad.
        if (ListUtils.isEmpty(allItems)) {
            jsonObject = new JSONObject();
        } else {
            //按权重选择广告
            ADItem adItem = pickWeightedAd(context, allItems);
            boolean valid = null != adItem && !ListUtils.isEmpty(adItem.getAdIds());
            boolean partnerAvailable = valid && AdSdkStatus.isPartnerAvailable(context, "", adItem.getAdPartnerId());
            if (valid && partnerAvailable) {
                jsonObject = AdConfigParser.adItemToJson(adItem);
            } else {
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

    /**
     * 开屏广告请求失败
     */
    public static void onSplashFail(Context context, String ext1, String ext2, String ext3) {
        int allSplashShowNum = AdPrefs.getAllSplashShowNum(context);
        // A failure also counts as a splash show, so it raises the total that the API quota is
        // measured against.
        AdPrefs.setAllSplashShowNum(context, allSplashShowNum + 1);
        //连续失败两次则切换广告
        int number = AdPrefs.getShowNum(context, "splash.fail") + 1;
        // The failure count is cleared here when it reaches two and also by onApiAdResult, so two
        // failures with no result in between switch the splash partner.
        if (number >= 2) {
            //切换广告
            number = 0;
            AdPrefs.setFlag(context, "splash.switch", true);
        }
        AdPrefs.setPrefixedInt(context, "splash.fail", number);
    }

    /**
     * 按权重选择接口广告
     */
    private static ADItem pickWeightedAd(Context context, List<ADItem> adItems) {
        try {
            // Applies the quota rule of ReadAdManager.pickWeightedAd to the splash scale and
            // splash counters; 20 total splash shows at a scale of 0.2 allow 4 API splash shows.
            double apiScale = AdConfigParser.getSplashApiScale(context);
            if (ListUtils.isEmpty(adItems) || apiScale <= 0) {
                return null;
            }
            int allSplashShowNum = AdPrefs.getAllSplashShowNum(context);
            int apiSplashShowNum = AdPrefs.getApiSplashShowNum(context);
            DexLog.log("" + allSplashShowNum + "" + apiSplashShowNum + ""
                    + (allSplashShowNum * apiScale));
            if (apiSplashShowNum >= (allSplashShowNum * apiScale) && allSplashShowNum > 0) {
                return null;
            }
            List<ADItem> bigAdItems = new ArrayList<ADItem>();
            int maxApiScale = AdConfigParser.sumWeights(adItems);
            DexLog.log("maxApiScale:" + maxApiScale);
            if (maxApiScale > 0) {
                for (ADItem adItem : adItems) {
                    int advertiserShowNum = AdPrefs.getSplashShowNum(context, adItem.getAdPartnerId());
                    float weight = adItem.getWeight();
                    BigDecimal banDecimal = new BigDecimal((float) weight / maxApiScale);
                    BigDecimal decimal = banDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double scale1 = decimal.doubleValue();
                    DexLog.log("sdk:" + adItem.getAdPartnerId() + "" + scale1 + "；showNumb:"
                            + advertiserShowNum);
                    // An item stays eligible while its show count is below its rounded weight
                    // share of that budget, or while it has no shows; a share of 0.5 of a budget
                    // of 4 allows up to 1 show.
                    if (advertiserShowNum < (scale1 * (allSplashShowNum * apiScale)) || advertiserShowNum == 0) {
                        // The random key lies in (-10 × weight, 0], and candidates are ordered by
                        // ADItem's own comparison; the first sorted item is returned.
                        adItem.sdkSort = -(int) (Math.random() * 10 * weight);
                        DexLog.log("sdkSort:" + adItem.sdkSort);
                        bigAdItems.add(adItem);
                    }
                }
            }
            if (!ListUtils.isEmpty(bigAdItems)) {
                Collections.sort(bigAdItems);
                ADItem adItem = bigAdItems.get(0);
                return adItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 接口广告请求回调
     */
    public static void onApiAdResult(Context context, String ext1, String id, String ext3) {
        // A result resets the consecutive-failure count before anything else, even for an empty
        // id.
        AdPrefs.setPrefixedInt(context, "splash.fail", 0);
        //设置 每家开屏广告展示次数
        if (!TextUtils.isEmpty(id)) {
            int sdkShowNum = AdPrefs.getSplashShowNum(context, id);
            AdPrefs.setSplashShowNum(context, id, sdkShowNum + 1);
        }
        //设置接口广告 展示次数
        List<ADItem> items = getApiAdItems(context);

        // The total grows for every result, including ids that are not API partners.
        int allSplashShowNum = AdPrefs.getAllSplashShowNum(context);
        AdPrefs.setAllSplashShowNum(context, allSplashShowNum + 1);

        if (!ListUtils.isEmpty(items)) {
            for (ADItem item : items) {
                // TextUtils.equals accepts null arguments, so a null id raises no exception here.
                if (TextUtils.equals(id, item.getAdPartnerId())) {
                    int apiSplashShowNum = AdPrefs.getApiSplashShowNum(context);
                    AdPrefs.setApiSplashShowNum(context, apiSplashShowNum + 1);
                }
            }
        }
    }
}
