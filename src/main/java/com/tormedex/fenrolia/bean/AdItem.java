/*
 * Holds one ad entry's type, sub-type, code and weight, read from a JSON object; missing keys
 * become empty strings or 0 because optString and optInt are used.
 */
package com.tormedex.fenrolia.bean;

import org.json.JSONObject;

public class AdItem {
    private String type;
    private String subType;
    private String code;
    private int weight;

    public AdItem parseJSON(JSONObject json){
        if(json==null)
            return this;
        type = json.optString("type");
        subType = json.optString("sub_type");
        code = json.optString("code");
        weight = json.optInt("weight");
        return this;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getCode() {
        return code;
    }
}
