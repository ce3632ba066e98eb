/*
 * Converts between org.json values and SDK model objects in both directions. The parse methods
 * share one shape: a null or empty array yields null. Otherwise each element is read as a
 * JSONObject and handed to a fresh model object's own parse routine, and the results are collected
 * in array order. For the other direction, toJsonString walks a map through toJsonObjectDeep and
 * toJsonArrayDeep, which call each other for nested maps and lists, and reports any failure as an
 * empty string. toJsonArray makes only a shallow copy.
 */
package com.xg.sdk.ad.utils;

import android.text.TextUtils;

import com.dz.ad.bean.ActiveUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdActionItem;
import ad.model.DownloadAdItem;
import ad.model.InteractionAdItem;
import ad.model.NativeAdDetail;
import ad.model.NativeAdItem;

public class JsonUtils {
    /**
     * Any Throwable from the conversion is printed and replaced by an empty string. That includes
     * a null map, a JSONException from put, or a ClassCastException from a non-String key in a
     * nested map, so an empty string is the only failure signal.
     */
    public static String toJsonString(Map<String, ?> map) {
        String jsonStr = "";
        try {
            jsonStr = toJsonObjectDeep(map).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * A null array and an array of length zero both count as having no items. That is why the
     * parse methods return null, not an empty list, in either case.
     */
    public static boolean hasItems(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /**
     * If element i is not a JSON object, getJSONObject throws and the loop stops, leaving elements
     * 0 to i-1 in the list. For example, the array [obj, 5, obj] yields one entry.
     */
    public static ArrayList<ActiveUserInfo> parseActiveUserInfos(JSONArray array) {
        ArrayList<ActiveUserInfo> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    ActiveUserInfo taskInfo = new ActiveUserInfo();
                    taskInfo.parseJSON(object);
                    list.add(taskInfo);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }


    /**
     * Only JSONException is caught, so any other exception thrown by NativeAdDetail.parse reaches
     * the caller and nothing is returned. The sibling parsers below work the same way.
     */
    public static ArrayList<NativeAdDetail> parseAdConfigItems(JSONArray array) {
        ArrayList<NativeAdDetail> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    NativeAdDetail info = new NativeAdDetail();
                    info.parse(object);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }

    /**
     * Same shape as parseAdConfigItems, with each AdActionItem parsing its own element; the
     * results keep the array's order.
     */
    public static ArrayList<AdActionItem> parseAdSlotItems(JSONArray array) {
        ArrayList<AdActionItem> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    AdActionItem info = new AdActionItem();
                    info.parse(object);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }

    /**
     * Same shape, producing NativeAdItem objects; a non-object element cuts the list short at that
     * index.
     */
    public static ArrayList<NativeAdItem> parseAdBannerItems(JSONArray array) {
        ArrayList<NativeAdItem> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    NativeAdItem info = new NativeAdItem();
                    info.parse(object);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }

    /**
     * Same shape, producing DownloadAdItem objects.
     */
    public static ArrayList<DownloadAdItem> parseAdInfoItems(JSONArray array) {
        ArrayList<DownloadAdItem> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    DownloadAdItem info = new DownloadAdItem();
                    info.parse(object);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }

    /**
     * Same shape, producing InteractionAdItem objects.
     */
    public static ArrayList<InteractionAdItem> parseAdTrackItems(JSONArray array) {
        ArrayList<InteractionAdItem> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    InteractionAdItem info = new InteractionAdItem();
                    info.parse(object);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }

    /**
     * Empty strings are skipped, so ["a","","b"] yields [a, b]. Unlike the object parsers, a
     * JSONException is logged through AdLog before the partial list is returned.
     */
    public static ArrayList<String> parseStringList(JSONArray array) {
        ArrayList<String> list = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        } catch (JSONException e) {
            AdLog.logException(e);
        }
        return list;
    }

    /**
     * Only values whose runtime class is HashMap or ArrayList, or a subclass of either, are
     * converted recursively. Any other Map or List, and all scalar values, go to put unchanged.
     * The map must not be null, because entrySet is called on it directly.
     */
    private static JSONObject toJsonObjectDeep(Map<String, ?> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Iterator<? extends Map.Entry<String, ?>> keysIterator = map.entrySet().iterator();
        while (keysIterator.hasNext()) {
            Map.Entry<String, ?> next = keysIterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (value instanceof HashMap) {
                // The cast is unchecked, so a non-String key only shows up as a ClassCastException
                // when the nested call reads getKey.
                value = toJsonObjectDeep((HashMap<String, ?>) value);
            } else if (value instanceof ArrayList) {
                value = toJsonArrayDeep((ArrayList<?>) value);
            }
            jsonObject.put(key, value);
        }
        return jsonObject;
    }


    /**
     * Elements are added as they are, with no recursion as in toJsonArrayDeep. A null or empty
     * list gives an empty array, not null.
     */
    public static JSONArray toJsonArray(ArrayList<?> list) {
        JSONArray array = new JSONArray();
        if (!ListUtils.isEmpty(list)) {
            for (int index = 0; index < list.size(); index++) {
                array.put(list.get(index));
            }
        }
        return array;
    }

    /**
     * Mirrors toJsonObjectDeep for list elements, so a list of maps of lists is converted at every
     * level, and element order is kept.
     */
    private static JSONArray toJsonArrayDeep(ArrayList<?> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Iterator<?> item = list.iterator();
        while (item.hasNext()) {
            Object value = item.next();
            if (value instanceof HashMap) {
                value = toJsonObjectDeep((HashMap<String, ?>) value);
            } else if (value instanceof ArrayList) {
                value = toJsonArrayDeep((ArrayList<?>) value);
            }
            jsonArray.put(value);
        }
        return jsonArray;
    }

}
