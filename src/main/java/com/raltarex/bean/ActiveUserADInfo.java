/*
 * Pairs an int date with a source JSON object. It is parsed from and rebuilt into JSON under the
 * same two keys, and sorts by date.
 */
package com.raltarex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveUserADInfo extends PublicBean<ActiveUserADInfo> implements Comparable<ActiveUserADInfo>{
    private int date;
    private JSONObject sourceJSONObject;

    public ActiveUserADInfo() {
    }

    @Override
    public ActiveUserADInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            date = jsonObject.optInt("date");
            sourceJSONObject = jsonObject.optJSONObject("source");
        }
        return this;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public JSONObject getSourceJSONObject() {
        return sourceJSONObject;
    }

    public void setSourceJSONObject(JSONObject sourceJSONObject) {
        this.sourceJSONObject = sourceJSONObject;
    }

    /**
     * Builds a new object with the keys parseJSON reads, so the output can be parsed back. A
     * JSONException is printed and null is returned.
     */
    public JSONObject getJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", getDate());
            jsonObject.put("source", getSourceJSONObject());

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareTo(ActiveUserADInfo another) {
        // Orders by descending date: this date 5 against another date 7 gives 2, which places the
        // later date first.
        return another.getDate() - this.getDate();
    }
}
