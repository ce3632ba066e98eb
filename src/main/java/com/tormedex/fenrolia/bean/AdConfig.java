/*
 * Parses an ad-placement configuration object into reporting flags, a name and a list of ad
 * entries, each entry parsed by AdItem.
 */
package com.tormedex.fenrolia.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    private boolean reportShow;
    private boolean reportFinish;
    private boolean reportClick;
    private String name;
    private int showRate;
    private ArrayList<AdItem> adItems;

    /**
     * On a parse error the items read so far are returned.
     */
    private static ArrayList<AdItem> parseAdItems(JSONArray array) {
        // A null or empty array yields null rather than an empty list, so callers of getAdItems
        // must check for null.
        if (array == null || array.length() <= 0) {
            return null;
        }
        // Only elements that parse as JSON objects are added to the list.
        ArrayList<AdItem> converts = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    AdItem inyou = new AdItem();
                    inyou.parseJSON(o);
                    converts.add(inyou);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converts;
    }

    public AdConfig parseJSON(JSONObject json){
        if(json==null)
            return this;
        // Missing or non-boolean keys read as false, so a config without report flags never gets
        // the adresult callback in the bridge.
        reportShow = json.optBoolean("report_show");
        reportFinish = json.optBoolean("report_finish");
        reportClick = json.optBoolean("report_click");
        showRate = json.optInt("show_rate");
        name = json.optString("name");
        adItems = parseAdItems(json.optJSONArray("adconfig"));
        return this;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public boolean isReportFinish() {
        return reportFinish;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AdItem> getAdItems() {
        return adItems;
    }
}
