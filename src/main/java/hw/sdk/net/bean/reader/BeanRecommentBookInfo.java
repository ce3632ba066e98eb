package hw.sdk.net.bean.reader;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One recommend row: a titled group of books with a "more" entry that opens either the store
 * list of moreType or the page at url.
 */
public class BeanRecommentBookInfo extends HwPublicBean<BeanRecommentBookInfo> {
    public String name;
    //1 竖排
    public int moreType;
    public String url;
    public ArrayList<BeanBookInfo> books;
    //1 显示更多
    private int more;
    //1 更多跳转书城列表，否则打开 url
    private int bsJump;

    /**
     * Reads the row object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanRecommentBookInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        name = jsonObject.optString("name");
        moreType = jsonObject.optInt("moreType");
        url = jsonObject.optString("url");
        books = JsonListParser.parseBookInfoList(jsonObject.optJSONArray("books"));
        more = jsonObject.optInt("more");
        bsJump = jsonObject.optInt("bsJump");
        return this;
    }

    public boolean isMore() {
        return more == 1;
    }

    public boolean isBsJump() {
        return bsJump == 1;
    }
}
