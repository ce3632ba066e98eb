/*
 * Chooses which reader-page ad to show and records how each shown, clicked or failed ad changes
 * later choices. Partner ids set from outside filter the configured ad lists. Counters in AdPrefs
 * carry state between calls: per-partner show and click counts, a global show count, a rotation
 * index and an advertiser-changed flag. getBigImgAdJson rotates through reader ads and advances
 * only when onBigImgResult, onBigImgClick or onReaderFail have raised the changed flag;
 * getBigAdJson instead picks a weighted API ad under a share quota. getRewardAdJson can return
 * null, while the other getters fall back to the first reader ad or to an empty JSON object.
 */
package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltarex.bean.ADItem;
import com.raltarex.bean.ReadConfig;
import com.raltarex.bean.ReadRewardConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读页广告管理器
 */
public class ReadAdManager {
    /**
     * 阅读页广告平台ID
     */
    private static ArrayList<String> readAdPartnerIds = null;
    /**
     * 大图广告平台ID
     */
    private static ArrayList<String> bigAdPartnerIds = null;


    /**
     * 设置阅读页广告平台ID
     */
    public static void setReadAdPartnerIds(Context context, ArrayList<String> readAdPartnerIds) {
        // Stores the caller's list itself; a null or empty list makes getReadAdItems return an
        // empty list whenever reader ads are configured.
        ReadAdManager.readAdPartnerIds = readAdPartnerIds;
    }

    /**
     * 设置大图广告平台ID
     */
    public static void setBigAdPartnerIds(Context context, ArrayList<String> bigAdPartnerIds) {
        ReadAdManager.bigAdPartnerIds = bigAdPartnerIds;
    }

    /**
     * 获取激励视频广告json
     */
    public static JSONObject getRewardAdJson(Context context, List<String> downAllowedAdSrcs) {
        JSONObject jsonObject = null;
        ReadRewardConfig config = AdConfigParser.getReadRewardConfig(context);
        if (null != config) {
            List<ADItem> adItems = config.getAdList();
            if (!ListUtils.isEmpty(adItems) && !ListUtils.isEmpty(downAllowedAdSrcs)) {
                int rewardTimeEveryday = AdPrefs.getRewardTimeEveryday(context);
                // Rotates through the reward ads by today's reward count; a count of 7 with 3
                // items picks index 1. If that item's partner is not allowed, no other item is
                // tried and null is returned.
                int index = rewardTimeEveryday % adItems.size();
                ADItem adItem = adItems.get(index);
                if (downAllowedAdSrcs.contains(adItem.getAdPartnerId())) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("adPartnerId", adItem.getAdPartnerId());
                        jsonObject.put("adId", AdConfigParser.pickRandomItem(adItem.getAdIds()));
                        jsonObject.put("freeNumb", adItem.getFreeNumb());
                        jsonObject.put("adTypeCode", adItem.getAdTypeCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * 获取大图广告list
     */
    private static List<ADItem> getBigAdItems(Context context) {
        // Returns null when no API reader ads are configured, and an empty list when ads exist but
        // no big-image partner ids are set. Otherwise it returns the configured items whose
        // partner is listed, in config order.
        List<ADItem> allBigAdItems = AdConfigParser.getReaderApiAdList(context);
        List<ADItem> bigAdItems = null;
        if (!ListUtils.isEmpty(allBigAdItems)) {
            bigAdItems = new ArrayList<>();
            if (!ListUtils.isEmpty(bigAdPartnerIds)) {
                for (ADItem adItem : allBigAdItems) {
                    if (bigAdPartnerIds.contains(adItem.getAdPartnerId())) {
                        bigAdItems.add(adItem);
                    }
                }
            }
        }
        return bigAdItems;
    }

    /**
     * 获取广告list
     */
    private static List<ADItem> getReadAdItems(Context context) {
        // Returns null when there is no reader config or its list is empty, and an empty list when
        // no reader partner ids are set.
        List<ADItem> adItems = null;
        ReadConfig readConfig = AdConfigParser.getReadConfig(context);
        if (null != readConfig) {
            List<ADItem> allItems = readConfig.getAdList();
            if (!ListUtils.isEmpty(allItems)) {
                adItems = new ArrayList<>();
                if (!ListUtils.isEmpty(readAdPartnerIds)) {
                    for (ADItem adItem : allItems) {
                        if (readAdPartnerIds.contains(adItem.getAdPartnerId())) {
                            int advertiserIdNum = AdPrefs.getAdvertiserIdNum(context, adItem.getAdPartnerId());
                            // Click cap: with a cap of 3, a partner with 2 recorded clicks stays
                            // and one with 3 is dropped; a cap of 0 drops the partner even before
                            // any click.
                            if (advertiserIdNum < adItem.getTimeMaxClick()) {
                                adItems.add(adItem);
                            }
                        }
                    }
                }
            }
        }
        return adItems;
    }

    /**
     * 获取大图广告json
     */
    public static JSONObject getBigImgAdJson(Context context) {
        JSONObject jsonObject;
        List<ADItem> allItems = getReadAdItems(context);
        if (ListUtils.isEmpty(allItems)) {
            ADItem adItem = AdConfigParser.getFirstReaderAd(context);
            jsonObject = AdConfigParser.adItemToJson(adItem);
        } else {
            int nextIndex = AdPrefs.getShowNum(context, "big.img.next.index");
            int size = allItems.size();
            //需要切换时切换到下一个广告
            boolean advertiserChanged = AdPrefs.isAdvertiserChanged(context);
            // The flag is cleared here, so each raised flag advances the rotation by exactly one
            // step.
            if (advertiserChanged) {
                nextIndex++;
                nextIndex = nextIndex % size;
                //重置
                AdPrefs.setAdvertiserChanged(context, false);
            }
            // Wraps a stored index that is past the end of a list shrunk by click caps. The clamp
            // handles the -1 that onBigImgClick may store, because Java's % keeps the sign: -1 % 3
            // is -1.
            nextIndex = nextIndex % size;
            if (nextIndex < 0) {
                nextIndex = 0;
            }
            ADItem adItem = allItems.get(nextIndex);
            if (null != adItem && !ListUtils.isEmpty(adItem.getAdIds())) {
                // The index is saved only when the chosen item has ad ids; otherwise the first
                // reader ad is shown and the stored index is left as it was.
                AdPrefs.setPrefixedInt(context, "big.img.next.index", nextIndex);
                String adPartnerId = adItem.getAdPartnerId();
                ////----------------------------CD时间判断----------------------------------
                long nextTime = AdPrefs.getNextTime(context, adPartnerId);
                ReadConfig readConfig = AdConfigParser.getReadConfig(context);
                // Any positive stored next time for the partner, together with a positive timeCD,
                // diverts to the first reader ad; the next time is only tested for being positive.
                if (null != readConfig && nextTime > 0 && adItem.getTimeCD() > 0) {
                    adItem = AdConfigParser.getFirstReaderAd(context);
                    jsonObject = AdConfigParser.adItemToJson(adItem);
                } else {
                    ////----------------------------CD时间判断----------------------------------
                    jsonObject = AdConfigParser.adItemToJson(adItem);
                }
            } else {
                //加载自身广告
                adItem = AdConfigParser.getFirstReaderAd(context);
                jsonObject = AdConfigParser.adItemToJson(adItem);
            }
        }
        return jsonObject;
    }

    /**
     * 按权重选择广告
     */
    private static ADItem pickWeightedAd(Context context, List<ADItem> adItems) {
        try {
            // apiScale is the share of all reader shows allowed to go to API ads; a value of zero
            // or less disables them.
            double apiScale = AdConfigParser.getReaderApiScale(context);
            if (ListUtils.isEmpty(adItems) || apiScale <= 0) {
                return null;
            }
            int allAdvertiserShowNum = AdPrefs.getAllAdvertiserShowNum(context);
            int apiAdvertiserShowNum = AdPrefs.getApiAdvertiserShowNum(context);

            DexLog.log("" + allAdvertiserShowNum + "" + apiAdvertiserShowNum + ""
                    + (allAdvertiserShowNum * apiScale));
            // Quota check: with 20 total shows and a scale of 0.3 the API budget is 6, so once 6
            // API shows are recorded no API ad is offered. With 0 total shows the check is
            // skipped.
            if (apiAdvertiserShowNum >= (allAdvertiserShowNum * apiScale) && allAdvertiserShowNum > 0) {
                return null;
            }
            List<ADItem> bigAdItems = new ArrayList<ADItem>();
            int maxApiScale = AdConfigParser.sumWeights(adItems);
            DexLog.log("maxApiScale:" + maxApiScale);
            if (maxApiScale > 0) {
                for (ADItem adItem : adItems) {
                    int advertiserShowNum = AdPrefs.getAdvertiserShowNum(context, adItem.getAdPartnerId());
                    float weight = adItem.getWeight();
                    // Each item's share is its weight over the summed weights, rounded half-up to
                    // two decimals; weights 3 and 1 give 0.75 and 0.25.
                    BigDecimal banDecimal = new BigDecimal((float) weight / maxApiScale);
                    BigDecimal decimal = banDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double scale1 = decimal.doubleValue();
                    DexLog.log("sdk:" + adItem.getAdPartnerId() + "" + scale1 + "；showNumb:"
                            + advertiserShowNum);
                    // An item qualifies while its show count is below its share of the API budget,
                    // or whenever it has never been shown; a share of 0.75 of a budget of 6 is
                    // 4.5, which allows up to 4 shows.
                    if (advertiserShowNum < (scale1 * (allAdvertiserShowNum * apiScale)) || advertiserShowNum == 0) {
                        // Gives each candidate a random non-positive sort key whose magnitude is
                        // below 10 × weight; the sort below uses ADItem's own ordering, and the
                        // first element is returned.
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
     * Counts getBigAdJson calls for this process only; it is not persisted and starts at 0 after
     * each restart.
     */
    private static int callCount = 0;


    /**
     * 按权重获取大图广告json
     */
    public static JSONObject getBigAdJson(Context context) {
        callCount++;
        //每调用5次重新初始化SDK配置
        if (callCount % 5 == 0) {
            SdkInitHelper.initSdk(context, null);
        }
        JSONObject jsonObject;
        List<ADItem> allItems = getBigAdItems(context);
        if (ListUtils.isEmpty(allItems)) {
            jsonObject = new JSONObject();
        } else {
            //按权重选择广告
            ADItem adItem = pickWeightedAd(context, allItems);
            // An empty JSON object, not null, signals that no API big-image ad should be shown.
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

    private static ADItem findAdItem(List<ADItem> items, String id) {
        if (!ListUtils.isEmpty(items) && !TextUtils.isEmpty(id)) {
            for (ADItem item : items) {
                if (id.equals(item.getAdPartnerId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static void onReaderFail(Context context, String ext, String id, boolean ext2) {
        if (!AdSdkStatus.isValidSource(id)) {
            //连续失败两次则切换广告
            int number = AdPrefs.getShowNum(context, id + "_reader.fail") + 1;
            // The per-id failure count is cleared only when it reaches two. A stored 1 plus this
            // failure gives 2, which resets to 0 and requests a partner switch; ids starting with
            // "api" raise the API flag instead of the reader one.
            if (number >= 2) {
                number = 0;
                if (id.startsWith("api")) {
                    AdPrefs.setApiAdvertiserChanged(context, true);
                } else {
                    AdPrefs.setAdvertiserChanged(context, true);
                }
            }
            AdPrefs.setPrefixedInt(context, id + "_reader.fail", number);
        }
    }

    private static boolean isShowLimitReached(Context context, ADItem adItem) {
        int showNum = AdPrefs.getAdvertiserShowNum(context, adItem.getAdPartnerId());
        return adItem.getTimeShow() > 0 && showNum >= adItem.getTimeShow();
    }

    private static boolean isSourceLimitReached(Context context, ADItem adItem, String imgUrl, boolean fail) {
        if(fail){
            return false;
        }
        //时间日期内，创意投放次数
        int activeDay = adItem.getActiveDay() < 1 ? 1 : adItem.getActiveDay();
        // An activeDay below 1 is treated as 1, and a timeMaxSource of 0 or less disables this
        // limit.
        return adItem.getTimeMaxSource() > 0
                && AdSdkStatus.getSourceShowNum(context, imgUrl, activeDay) >= adItem.getTimeMaxSource();
    }

    public static void onBigImgResult(
            final Context context,
            String ext,
            final String id,
            boolean ext4,
            boolean isFail,
            String imgUrl) {
        int allAdvertiserShowNum = AdPrefs.getAllAdvertiserShowNum(context);
        // The global show count grows on every call, even when id is empty or no reader ads exist,
        // and it feeds the quota in pickWeightedAd.
        AdPrefs.setAllAdvertiserShowNum(context, allAdvertiserShowNum + 1);

        List<ADItem> items = getReadAdItems(context);
        List<ADItem> apiItems = getBigAdItems(context);
        if (!TextUtils.isEmpty(id) && !ListUtils.isEmpty(items)) {

            DexLog.log("isFail" + isFail + "--imgUrl:" + imgUrl);

            //记录广告图片
            AdSdkStatus.recordImageUrl(context, imgUrl);

            //设置 每家广告展示次数
            int sdkShowNum = AdPrefs.getAdvertiserShowNum(context, id);
            // Every other reader partner's count is reset to 0 just below, so this count measures
            // consecutive shows of the same partner.
            AdPrefs.setAdvertiserShowNum(context, id, sdkShowNum + 1);
            //展示次数或创意投放次数达到上限 就切换到另一个广告
            for (ADItem item : items) {
                if (id.equals(item.getAdPartnerId())) {
                    // Reaching either limit raises the changed flag, so the next getBigImgAdJson
                    // moves to the following reader ad.
                    if (isShowLimitReached(context, item) || isSourceLimitReached(context, item, imgUrl, isFail)) {
                        AdPrefs.setAdvertiserChanged(context, true);
                    }
                } else {
                    // 重置其他广告的展示次数
                    AdPrefs.setAdvertiserShowNum(context, item.getAdPartnerId(), 0);
                }
            }
            //设置接口广告 展示次数
            if (!ListUtils.isEmpty(apiItems)) {
                for (ADItem item : apiItems) {
                    if (id.equals(item.getAdPartnerId())) {
                        int apiAdvertiserShowNum = AdPrefs.getApiAdvertiserShowNum(context);
                        AdPrefs.setApiAdvertiserShowNum(context, apiAdvertiserShowNum + 1);
                    }
                }
            }

            //高价广告 展示次数
            List<ADItem> adItems = AdSelector.getAvailableAdItems(context);
            if (!ListUtils.isEmpty(adItems)) {
                for (ADItem item : adItems) {
                    if (id.equals(item.getAdPartnerId())) {
                        // High-price shows are tracked separately from API shows, and the same id
                        // may raise both counters.
                        int apiAdvertiserShowNum = AdPrefs.getHeightPriceApiShowNum(context);
                        AdPrefs.setHeightPriceApiShowNum(context, apiAdvertiserShowNum + 1);
                    }
                }
            }

        }
    }

    public static void onBigImgClick(Context context, String id, boolean blockDuplicateClick,
                                     boolean ext3) {
        // Any click on an id that isValidSource rejects raises a switch flag, before the click cap
        // is checked and whatever its result.
        if (!TextUtils.isEmpty(id) && !AdSdkStatus.isValidSource(id)) {
            //切换广告
            if (id.startsWith("api")) {
                AdPrefs.setApiAdvertiserChanged(context, true);
            } else {
                AdPrefs.setAdvertiserChanged(context, true);
            }

            //本次点击后的广告点击次数
            int count = AdPrefs.getAdvertiserIdNum(context, id) + 1;

            //同一个广告 点击超过最大次数 就切换到另一个广告
            List<ADItem> allItems = getReadAdItems(context);
            ADItem adItem = findAdItem(allItems, id);
            if (!ListUtils.isEmpty(allItems) && null != adItem) {
                int maxClick = adItem.getTimeMaxClick();
                // When this click reaches the cap and duplicate blocking is off, the stored index
                // is stepped back one, because the flag raised above makes getBigImgAdJson advance
                // by one. The capped partner also drops out of getReadAdItems, so an index of 2 is
                // stored as 1 and then advanced back to 2 in the shortened list.
                if (count >= maxClick && !blockDuplicateClick) {
                    if (!id.startsWith("api")) {
                        int bigImgIndex = AdPrefs.getShowNum(context, "big.img.next.index");
                        bigImgIndex = bigImgIndex % allItems.size();
                        AdPrefs.setPrefixedInt(context, "big.img.next.index", bigImgIndex - 1);
                    }
                }
            }

            //记录广告点击总次数
            AdPrefs.setAdvertiserIdNum(context, id, count);
        }
    }

    public static JSONObject getReadAdJson(Context context) {
        // Always returns the first reader ad; the rotation and counters are not consulted.
        ADItem firstReaderAd = AdConfigParser.getFirstReaderAd(context);
        return AdConfigParser.adItemToJson(firstReaderAd);
    }


}
