/*
 * Keeps ad identifiers and JSON-encoded maps in one static SharedPreferences instance, and offers
 * small helpers for network type, response checks and clearing views. The preferences object is
 * created by keepPosId through getSp. putHashMapData therefore needs keepPosId to have run first,
 * while getHashMapData returns an empty map until then. On success, isEmpty also copies the
 * response's way value into Constant.requestWay for later requests.
 */
package com.talnobex.allmodules.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class CommonFilter {
    /**
     * Shared by every static method here. It stays null until getSp first runs, and after that the
     * first file opened is reused.
     */
    private static SharedPreferences sharedPreferences;
    public static RequestBean.DataBean.GpsBean gpsBean = null;

    /**
     * Parses the string under key as one JSON object and deserializes each top-level member into
     * clsV, so {"a":{..},"b":{..}} yields a map with keys a and b. A missing or empty value gives
     * an empty map.
     */
    public static <V> HashMap<String, V> getHashMapData(String key, Class<V> clsV) {
        String data = sharedPreferences == null ? "" : sharedPreferences.getString(key, "");
        HashMap<String, V> map = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return map;
        }
        Gson gson = new Gson();
        JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            map.put(entry.getKey(), gson.fromJson(entry.getValue(), clsV));
        }
        return map;
    }

    /**
     * Returns 1 when Wi-Fi is available, else 0 when mobile data is, else -1. Wi-Fi wins when both
     * are available.
     */
    public static final int getNetWorkConnectionType(Context context) {
        int res = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mb = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi != null && wifi.isAvailable()) {
            res = 1;
        } else if (mb != null && mb.isAvailable()) {
            res = 0;
        }
        return res;
    }
    /**
     * Falls back to 0 when the bean or its platform is null.
     */
    private static int getPlatformId(GetHeadData.SdkBean sdkBean) {
        int platformId = 0;
        if (sdkBean != null) {
            GetHeadData.SdkBean.PlatformBean platform = sdkBean.getPlatform();
            if (platform != null) {
                platformId = platform.getId();
            }
        }
        return platformId;
    }

    /**
     * Only the first call opens a file. Later calls return that cached instance, even when they
     * pass a different sp name.
     */
    private static SharedPreferences getSp(Context context, String sp) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences(sp, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Returns an empty string on success. A nonzero code gives code:msg, so code 3 with msg "bad"
     * gives "3:bad", and a null response gives a fixed message.
     */
    public static String isEmpty(GetHeadData getHeadData) {
        String msg = "";
        if (getHeadData == null) {
            msg = "未知错误";
        } else {
            if (getHeadData.getNbr().getCode() != 0) {
                msg = getHeadData.getNbr().getCode() + ":" + getHeadData.getNbr().getMsg();
            } else {
                Constant.requestWay = getHeadData.getWay();
            }
        }
        return msg;
    }

    public static void keepPosId(Context context, GetHeadData.SdkBean sdkBean, String sp, String appId, String appIdSecond, String platId) {
        String sdkAppId = Constant.getAppId(sdkBean);
        String sdkAppSecond = Constant.getPosId(sdkBean);
        // Writes the app id, the adslot id and the platform id under keys chosen by the caller,
        // and apply stores them asynchronously.
        sharedPreferences = getSp(context, sp);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(appId, sdkAppId);
        edit.putString(appIdSecond, sdkAppSecond);
        edit.putInt(platId, getPlatformId(sdkBean));
        edit.apply();
    }

    /**
     * Returns true only if Gson serialized the map. apply runs either way, so after a failure it
     * commits an empty edit.
     */
    public static <K, V> boolean putHashMapData(String key, Map<K, V> maps) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        boolean success = false;

        try {
            String json = gson.toJson(maps);
            editor.putString(key, json);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        editor.apply();
        return success;
    }

    public static void removeViewNoKD(ViewGroup parent) {
        parent.removeAllViews();
    }
}
