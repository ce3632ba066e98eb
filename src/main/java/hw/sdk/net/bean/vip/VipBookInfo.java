/*
 * Parses one titled group of VIP books from the group object itself, with no envelope check. The
 * title object becomes a TitleBean and the books array becomes a list of BookBean. Both nested
 * beans follow the same pattern: null input gives null, and missing keys give optString's empty
 * string.
 */
package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled group of VIP books.
 */
public class VipBookInfo extends HwPublicBean<VipBookInfo> {
    public TitleBean titleBean;
    public ArrayList<BookBean> beanBookInfoList;

    /**
     * Reads the group object itself (no envelope): title and books. Null input returns null.
     */
    @Override
    public VipBookInfo parseJSON(JSONObject jsonObject) {
        // Returning null here is how VipBeanInfo drops bookList entries that are not objects.
        if (jsonObject == null) {
            return null;
        }
        // titleBean is null when "title" is absent or not an object, so the group may have books
        // but no title row.
        titleBean = new TitleBean().parseJSON(jsonObject.optJSONObject("title"));
        JSONArray array = jsonObject.optJSONArray("books");
        // Without a books array the list stays null; an empty array gives an empty list.
        if (array != null) {
            beanBookInfoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes BookBean.parseJSON return null and is skipped: [{...},
                // "x"] gives one book.
                BookBean book = new BookBean().parseJSON(array.optJSONObject(i));
                if (book != null) {
                    beanBookInfoList.add(book);
                }
            }
        }
        return this;
    }

    /**
     * The group's title row.
     */
    public static class TitleBean implements Serializable {
        public String title;
        public String subTitle;

        /**
         * Null input returns null.
         */
        public TitleBean parseJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("subTitle");
            return this;
        }
    }

    /**
     * One book of the group.
     */
    public static class BookBean implements Serializable {
        public String id;
        public String title;
        public String author;
        public String imgUrl;

        /**
         * Null input returns null.
         */
        public BookBean parseJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            author = jsonObject.optString("author");
            imgUrl = jsonObject.optString("imgUrl");
            return this;
        }
    }
}
