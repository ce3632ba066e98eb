/*
 * Parses an impression reply in which "code" defaults to -1. Only code 200 causes the "imp" array
 * to be converted into AdActionItem entries, and isSuccess needs both code 200 and a non-empty
 * list.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ImpressionResponse {

    private int code;

    private List<AdActionItem> imps;

    public ImpressionResponse parse(JSONObject jsonObject) {
        if (jsonObject != null){
            code = jsonObject.optInt("code", -1);
            if ( code == 200){
                imps = JsonUtils.parseAdSlotItems(jsonObject.optJSONArray("imp"));
            }
        }

        return this;
    }

    public boolean isSuccess(){
        return code == 200 && imps != null && imps.size() > 0;
    }

    public List<AdActionItem> getImps() {
        return imps;
    }
}
