/*
 * Parses search suggestions, where data is itself the array rather than an object wrapping one. On
 * success the array goes to the shared suggestion parser, and isAvailable reports whether any
 * suggestion came back.
 */
package hw.sdk.net.bean.seach;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanSuggest extends HwPublicBean<BeanSuggest> {

    public List<SuggestItem> list;

    @Override
    public BeanSuggest parseJSON(JSONObject jo) {
        super.parseJSON(jo);

        if (isSuccess()) {
            JSONArray array = jo.optJSONArray("data");
            list = JsonListParser.parseSuggestList(array);
        }

        return this;
    }

    @Override
    public String toString() {
        return "SuggestBean{" +
                "list=" + list +
                '}';
    }

    public boolean isAvailable() {
        return list != null && list.size() > 0;
    }
}
