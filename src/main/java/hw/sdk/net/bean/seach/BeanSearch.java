/*
 * Parses a search result page on a successful response: data.searchList goes through the shared
 * book list parser, searchType is kept as a string, and totalCount is kept as a long that reads 0
 * when absent.
 */
package hw.sdk.net.bean.seach;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.List;

import org.json.JSONObject;

/**
 * search book
 *
 */
public class BeanSearch extends HwPublicBean<BeanSearch> {
    public List<BeanBookInfo> searchList;
    public String searchType;
    public long totalCount;

    @Override
    public BeanSearch parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        if (isSuccess()) {
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                searchList = JsonListParser.parseBookInfoList(data.optJSONArray("searchList"));
                searchType = data.optString("searchType");
                totalCount = data.optLong("totalCount");
            }
        }
        return this;
    }
}
