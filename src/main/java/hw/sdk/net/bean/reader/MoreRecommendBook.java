/*
 * Parses a page of recommended books, reading the book list and the hasMore paging flag only when
 * the parent reports success.
 */
package hw.sdk.net.bean.reader;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 更多推荐书籍
 *
 */
public class MoreRecommendBook extends HwPublicBean<MoreRecommendBook> {
    public ArrayList<BeanBookInfo> books;
    public boolean hasMore;

    @Override
    public MoreRecommendBook parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        if (isSuccess()) {
            JSONObject data = jo.optJSONObject("data");
            // When data is absent, books and hasMore keep their existing values, which are null
            // and false on a new object.
            if (data != null) {
                //书籍集合
                books = JsonListParser.parseBookInfoList(data.optJSONArray("books"));
                //hasMore 是否有下一页
                hasMore = data.optBoolean("hasMore");
            }
        }
        return this;
    }
}
