/*
 * Reads ad-related configuration strings from AdPrefs and turns them into config beans, ad item
 * lists and scale values, and also provides a few JSON helpers. Each getter fetches a cached
 * preference string and returns null (or 0 for scales) when that string is empty; otherwise it
 * parses it, logging and swallowing parse errors, so callers must handle a null result. The
 * ad-list getters all go through parseAdItems, which sorts the items. adItemToJson turns the item
 * AdSelector chooses into JSON. mapToJson and its helpers convert nested Java collections into
 * org.json values recursively.
 */
package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltarex.bean.ADItem;
import com.raltarex.bean.ActiveUserADInfo;
import com.raltarex.bean.AppConfig;
import com.raltarex.bean.PolicyAds;
import com.raltarex.bean.ReadConfig;
import com.raltarex.bean.ReadRewardConfig;
import com.raltarex.bean.SplashConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析工具
 */

public class AdConfigParser {

    /**
     * Catches any Exception, not only JSONException, so a failure inside AppConfig.parseJSON also
     * yields null rather than reaching the caller. The stored value must be a JSON array, and an
     * empty preference returns null without parsing.
     */
    public static AppConfig getAppConfig(Context context) {
        AppConfig appConfig = null;
        try {
            String appConfigJson = AdPrefs.getAppConfig(context);
            if (!TextUtils.isEmpty(appConfigJson)) {
                appConfig = new AppConfig().parseJSON(new JSONArray(appConfigJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    /**
     * Only JSONException is caught here, so other exceptions thrown while parsing reach the
     * caller. An empty stored string gives null.
     */
    public static SplashConfig getSplashConfig(Context context) {
        try {
            String splashConfigJson = AdPrefs.getSplashConfig(context);
            if (!TextUtils.isEmpty(splashConfigJson)) {
                return new SplashConfig().parseJSON(new JSONArray(splashConfigJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when the reader API config is empty or is not a JSON object. When the object lacks
     * "apiScale", optDouble yields NaN, so callers see NaN rather than 0 in that case.
     */
    public static double getReaderApiScale(Context context){
        String readConfigJson = AdPrefs.getApiReaderConfig(context);
        if(!TextUtils.isEmpty(readConfigJson)){
            try {
                JSONObject jsonObject = new JSONObject(readConfigJson);
                return jsonObject.optDouble("apiScale");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0D;
    }

    /**
     * Same contract as getReaderApiScale, applied to the API splash config string.
     */
    public static double getSplashApiScale(Context context){
        String splashConfigJson = AdPrefs.getApiSplashConfig(context);
        if(!TextUtils.isEmpty(splashConfigJson)){
            try {
                JSONObject jsonObject = new JSONObject(splashConfigJson);
                return jsonObject.optDouble("apiScale");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0D;
    }

    /**
     * AdSelector.selectAdItem reads this scale. Its !(apiScale > 0) test rejects both the 0
     * returned here and the NaN of a missing key.
     */
    public static double getBlackAdApiScale(Context context){
        String blackAdConfig = AdPrefs.getBlackAdConfig(context);
        if(!TextUtils.isEmpty(blackAdConfig)){
            try {
                JSONObject jsonObject = new JSONObject(blackAdConfig);
                return jsonObject.optDouble("apiScale");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0D;
    }

    /**
     * Adds the weights as ints, and a null or empty list gives 0. For example, weights 2 and 3
     * give 5, which AdSelector divides by to get each item's share.
     */
    public static int sumWeights(List<ADItem> adList) {
        int mySumWeight = 0;
        if (!ListUtils.isEmpty(adList)) {
            for (ADItem myAdSdk : adList) {
                mySumWeight = mySumWeight + myAdSdk.getWeight();
            }
        }
        return mySumWeight;
    }

    /**
     * Uses the default reader config, not the one from getReadConfig, and takes index 0 of its ad
     * list in whatever order ReadConfig holds it. Returns null when that config or list is absent
     * or any exception occurs.
     */
    public static ADItem getFirstReaderAd(Context context) {
        try {
            ReadConfig defaultReadConfig = getDefaultReadConfig(context);
            if (defaultReadConfig != null && !ListUtils.isEmpty(defaultReadConfig.getAdList())) {
                return defaultReadConfig.getAdList().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Chooses uniformly at random; for example, size 4 and Math.random() 0.99 give index 3. A null
     * or empty list gives "".
     */
    public static String pickRandomItem(List<String> myAdIds) {
        String adId = "";
        if (!ListUtils.isEmpty(myAdIds)) {
            int size = myAdIds.size();
            // Math.random() lies in [0, 1), so the cast already falls in 0..size-1; the clamps
            // below only guard that range.
            int random = (int) (Math.random() * size);
            if (random < 0) {
                random = 0;
            } else if (random >= size) {
                random = size - 1;
            }
            DexLog.log("getRandomItem:" + random);
            adId = myAdIds.get(random);
        }
        return adId;
    }

    /**
     * Returns null for a null item. A JSONException partway leaves a partly filled object, which
     * is still returned.
     */
    public static JSONObject adItemToJson(ADItem adItem) {
        JSONObject adItemJson = null;
        if (adItem != null) {
            adItemJson = new JSONObject();
            try {
                adItemJson.put("adPartnerId", adItem.getAdPartnerId());
                // Picks one id from the item's id list uniformly at random on every call, so two
                // conversions of the same item can carry different adId values.
                String idByWeight = pickRandomItem(adItem.getAdIds());
                adItemJson.put("adId", idByWeight);
                adItemJson.put("isCache", adItem.isCache());
                adItemJson.put("heightPriceAdId", adItem.getHeightPriceAdId());
                adItemJson.put("adTypeCode", adItem.getAdTypeCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adItemJson;
    }

    /**
     * Expects a JSON object holding an "adList" array. Returns null when the stored string is
     * empty, the array is missing or empty, or parsing throws; otherwise returns the sorted list
     * from parseAdItems.
     */
    public static List<ADItem> getBlackAdList(Context context) {
        try {
            String config = AdPrefs.getBlackAdConfig(context);
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);

                JSONArray adArray = jsonObject.optJSONArray("adList");

                return parseAdItems(adArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as getBlackAdList, but reads the API splash config string.
     */
    public static List<ADItem> getSplashAdList(Context context) {
        try {
            String config = AdPrefs.getApiSplashConfig(context);
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);

                JSONArray adArray = jsonObject.optJSONArray("adList");

                return parseAdItems(adArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as getBlackAdList, but reads the API reader config string, the same source
     * getReaderApiScale reads.
     */
    public static List<ADItem> getReaderApiAdList(Context context) {
        try {
            String readConfigJson = AdPrefs.getApiReaderConfig(context);
            if (!TextUtils.isEmpty(readConfigJson)) {
                JSONObject jsonObject = new JSONObject(readConfigJson);

                JSONArray adArray = jsonObject.optJSONArray("adList");

                return parseAdItems(adArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses the reader config stored under its own key as a JSON array; empty or malformed input
     * gives null.
     */
    public static ReadConfig getReadConfig(Context context) {
        try {
            String readConfigJson = AdPrefs.getReaderConfig(context);
            if (!TextUtils.isEmpty(readConfigJson)) {
                return new ReadConfig().parseJSON(new JSONArray(readConfigJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the separate default reader config key, which getFirstReaderAd relies on.
     */
    public static ReadConfig getDefaultReadConfig(Context context) {
        try {
            String readConfigJson = AdPrefs.getDefaultReaderConfig(context);
            if (!TextUtils.isEmpty(readConfigJson)) {
                return new ReadConfig().parseJSON(new JSONArray(readConfigJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reward config follows the same pattern: a stored JSON array, with null returned when it
     * is empty or malformed.
     */
    public static ReadRewardConfig getReadRewardConfig(Context context) {
        try {
            String readRewardConfigJson = AdPrefs.getReaderRewardConfig(context);
            if (!TextUtils.isEmpty(readRewardConfigJson)) {
                return new ReadRewardConfig().parseJSON(new JSONArray(readRewardConfigJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 临时获取JSONArray的String
     */
    public static String toJsonString(JSONArray jsonArray) {
        // A null array yields null instead of throwing.
        return jsonArray != null ? jsonArray.toString() : null;
    }

    /**
     * Returns null for a null or empty array. Unlike parseAdItems, the result keeps array order
     * and is not sorted. A JSONException keeps the items parsed before it.
     */
    public static ArrayList<PolicyAds> parsePolicyAds(JSONArray array) {
        ArrayList<PolicyAds> policyAds = null;
        try {
            if (!hasItems(array))
                return null;
            policyAds = new ArrayList<PolicyAds>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject st = array.getJSONObject(i);
                if (st == null)
                    continue;
                PolicyAds ad = new PolicyAds();
                ad.parseJSON(st);
                policyAds.add(ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return policyAds;
    }

    /**
     * Returns an empty object rather than a partial one when conversion fails, because jsonObject
     * is replaced only after mapToJsonObject finishes. A null map also ends here, since its
     * NullPointerException is caught as a Throwable.
     */
    public static JSONObject mapToJson(Map<String, ? extends Object> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = mapToJsonObject(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static JSONObject mapToJsonObject(Map<String, ? extends Object> params) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        String key;
        Object val;

        // Nested HashMap values, including subclasses, become JSONObjects, and ArrayList values
        // become JSONArrays, recursively. Other Map or List types are put as they are.
        for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
            key = entry.getKey();
            val = entry.getValue();
            if (val instanceof HashMap<?, ?>) {
                val = mapToJsonObject((HashMap<String, ?>) val);
            } else if (val instanceof ArrayList<?>) {
                val = listToJsonArray((ArrayList<?>) val);
            }
            // In org.json, putting a null value removes the key, so map entries with null values
            // do not appear in the output.
            jsonObject.put(key, val);
        }
        return jsonObject;
    }

    /**
     * Keeps element order, and converts nested HashMap and ArrayList elements the same way as
     * mapToJsonObject does.
     */
    private static JSONArray listToJsonArray(ArrayList<?> params) throws JSONException {

        JSONArray jsonArray = new JSONArray();

        Object val;

        for (Object aParamsList : params) {
            val = aParamsList;
            if (val instanceof HashMap<?, ?>) {
                val = mapToJsonObject((HashMap<String, ?>) val);
            } else if (val instanceof ArrayList<?>) {
                val = listToJsonArray((ArrayList<?>) val);
            }
            jsonArray.put(val);
        }
        return jsonArray;
    }

    /**
     * True only for a non-null array with at least one element; the parsers use it to return null
     * on empty input.
     */
    public static boolean hasItems(JSONArray array) {
        return array != null && array.length() > 0;
    }


    /**
     * Returns null for null or empty input. Otherwise builds ADItems in array order and then sorts
     * them by ADItem's natural ordering, which is where the ad-list getters get their order.
     */
    public static ArrayList<ADItem> parseAdItems(JSONArray array) {
        ArrayList<ADItem> items = null;
        try {
            if (!hasItems(array))
                return null;
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject st = array.getJSONObject(i);
                if (st == null)
                    continue;
                ADItem item = new ADItem();
                item.parseJSON(st);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the items parsed before the failure are still sorted
        // and returned.
        if (!ListUtils.isEmpty(items)) {
            Collections.sort(items);
        }
        return items;
    }

    /**
     * An empty preference gives null, and a valid but empty array gives an empty list. Any
     * JSONException, including one from a non-object element, discards everything and gives null.
     */
    public static ArrayList<ActiveUserADInfo> getActiveUserAds(Context context) {
        ArrayList<ActiveUserADInfo> policyAds = null;
        String activeUserAdList = AdPrefs.getActiveSourceInfo(context);
        if (!TextUtils.isEmpty(activeUserAdList)) {
            try {
                JSONArray array = new JSONArray(activeUserAdList);
                JSONObject st;
                policyAds = new ArrayList<ActiveUserADInfo>();
                if (hasItems(array)) {
                    for (int i = 0; i < array.length(); i++) {
                        st = array.getJSONObject(i);
                        policyAds.add(new ActiveUserADInfo().parseJSON(st));
                    }
                }
                // Sorting by ActiveUserADInfo's natural ordering happens before the cap, so it
                // decides which entries survive; for example, ten parsed entries become the first
                // seven after sorting.
                Collections.sort(policyAds);
                if(policyAds.size()>7){
                    // subList is a view, not an ArrayList, so copy it
                    policyAds = new ArrayList<ActiveUserADInfo>(policyAds.subList(0,7));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                policyAds = null;
            }
        }
        return policyAds;
    }

}
