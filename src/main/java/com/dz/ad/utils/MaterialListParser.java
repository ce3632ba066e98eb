package com.dz.ad.utils;

import com.dz.ad.bean.Material;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The materials of an own-server ad; a missing array gives an empty list.
 */
public class MaterialListParser {

    public static ArrayList<Material> parseList(JSONArray array) {
        ArrayList<Material> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new Material().parseJSON(item));
            }
        }
        return list;
    }
}
