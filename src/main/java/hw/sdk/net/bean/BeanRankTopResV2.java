/*
 * Parses the second-level ranking response, which sits under data.freeRankMap, into a list of rank
 * tabs and a map from rank code to that code's channel entries. The tab list comes from its
 * resultMap array and the map from its nested freeRankMap object. Both use the inner
 * RandTopTabBean, which keeps only rankName and rankCode. getChannels reads the map that parseJSON
 * fills and returns null until then.
 */
package hw.sdk.net.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜二级页面
 */
@SuppressWarnings("ALL")
public class BeanRankTopResV2 extends HwPublicBean<BeanRankTopResV2> {

    public List<RandTopTabBean> tabBeans;
    /**
     * Keyed by the field names of data.freeRankMap.freeRankMap; for example
     * {"c1":[{"rankCode":"x"}]} yields key "c1" mapped to a one-element list.
     */
    public HashMap<String, ArrayList<RandTopTabBean>> freeRankMap;

    @Override
    public BeanRankTopResV2 parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        } else {
            if (isSuccess()) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                JSONObject freeRankMapObject = dataObject == null ? null : dataObject.optJSONObject("freeRankMap");
                if (freeRankMapObject == null) {
                    // Without data or data.freeRankMap both fields stay null, so getChannels
                    // returns null for every code.
                    return this;
                }
                JSONArray jsonResultMap = freeRankMapObject.optJSONArray("resultMap");
                if (jsonResultMap != null) {
                    tabBeans = new ArrayList<RandTopTabBean>();
                    for (int i = 0; i < jsonResultMap.length(); i++) {
                        JSONObject tabObject = jsonResultMap.optJSONObject(i);
                        if (tabObject != null) {
                            RandTopTabBean tabBean = new RandTopTabBean();
                            tabBeans.add(tabBean.parseJSON(tabObject));
                        }
                    }
                }

                JSONObject contentListObject = freeRankMapObject.optJSONObject("freeRankMap");
                // Created whenever data.freeRankMap exists, so a missing inner object leaves an
                // empty map rather than null.
                freeRankMap = new HashMap<String, ArrayList<RandTopTabBean>>();
                Iterator iterator = contentListObject != null ? contentListObject.keys() : new JSONObject().keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    try {
                        ArrayList<RandTopTabBean> randTopTabChannelBean = new ArrayList<RandTopTabBean>();
                        // getJSONArray throws when the value is not an array; the catch below then
                        // skips only that key and the loop goes on with the rest.
                        JSONArray jsonArray = contentListObject.getJSONArray(key);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject contentObject = jsonArray.optJSONObject(i);
                                if (contentObject != null) {
                                    RandTopTabBean tabBean = new RandTopTabBean();
                                    randTopTabChannelBean.add(tabBean.parseJSON(contentObject));
                                }
                            }
                        }
                        freeRankMap.put(key, randTopTabChannelBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns the list stored in the map itself, so changes made by the caller show up in later
     * calls; null for an unknown code or before parsing.
     */
    public ArrayList<RandTopTabBean> getChannels(String code) {
        if (freeRankMap != null && freeRankMap.containsKey(code)) {
            return freeRankMap.get(code);
        }
        return null;
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the enclosing response
     * object.
     */
    public class RandTopTabBean extends HwPublicBean<RandTopTabBean> {
        public String rankName;
        public String rankCode;

        @Override
        public RandTopTabBean parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            if (jsonObject == null) {
                return null;
            }
            rankName = jsonObject.optString("rankName");
            rankCode = jsonObject.optString("rankCode");
            return this;
        }
    }
}
