package com.raltarex.utils;

import com.raltarex.bean.ADConf;
import com.raltarex.bean.ReWardVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists in the policy engine's JSON. A missing array gives an empty list of beans, and null for
 * strings (the ad SDK's own string parser).
 */
public class JsonUtils {

    public static ArrayList<String> parseStringList(JSONArray array) {
        return com.xg.sdk.ad.utils.JsonUtils.parseStringList(array);
    }

    public static ArrayList<ADConf> parseAdConfList(JSONArray array) {
        ArrayList<ADConf> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ADConf().parseJSON(item));
            }
        }
        return list;
    }

    public static ArrayList<ReWardVideoBean> parseRewardVideoList(JSONArray array) {
        ArrayList<ReWardVideoBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ReWardVideoBean().parseJSON(item));
            }
        }
        return list;
    }
}
