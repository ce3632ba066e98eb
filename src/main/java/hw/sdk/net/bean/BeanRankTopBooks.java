/*
 * Parses a page of the free ranking list: after a successful base result, the data object's more
 * flag sets isMore and each object in freeRankBookVoList becomes a RandTopBookItemBean. Items
 * carry book display fields plus a private iconType code that is only exposed through isChargeBook
 * and isFreeBook.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanRankTopBooks extends HwPublicBean<BeanRankTopBooks> {
    public ArrayList<RandTopBookItemBean> bookBeans;
    public boolean isMore;

    @Override
    public BeanRankTopBooks parseJSON(JSONObject rootJson) {
        super.parseJSON(rootJson);
        if (rootJson == null) {
            return null;
        }
        JSONObject dataJson = null;
        JSONArray newBookVoListJson = null;
        JSONObject itemJson = null;
        // On a failed base result or missing data, bookBeans stays null and isMore stays false.
        if (isSuccess()) {
            dataJson = rootJson.optJSONObject("data");
            if (dataJson == null) {
                return this;
            }
            // more defaults to false, so a response without it makes isMoreData return false.
            isMore = dataJson.optBoolean("more", false);
            newBookVoListJson = dataJson.optJSONArray("freeRankBookVoList");
            if (newBookVoListJson != null) {
                bookBeans = new ArrayList<>();
                for (int index = 0; index < newBookVoListJson.length(); index++) {
                    itemJson = newBookVoListJson.optJSONObject(index);
                    // Non-object entries are skipped, so bookBeans can be shorter than the array;
                    // three entries with one null give two items.
                    if (itemJson != null) {
                        // RandTopBookItemBean is a non-static inner class, so this construction is
                        // bound to the current outer instance.
                        RandTopBookItemBean itemBean = new RandTopBookItemBean().parseJSON(itemJson);
                        bookBeans.add(itemBean);
                    }
                }
            }
        }
        return this;
    }

    public boolean isMoreData() {
        return isMore;
    }

    /**
     * Being non-static, it can only be instantiated through an enclosing BeanRankTopBooks
     * instance.
     */
    public class RandTopBookItemBean extends HwPublicBean<RandTopBookItemBean> {
        public String bookId;
        public String bookName;
        public String bookAuthor;

        public String introduction;
        public String coverWap;
        private String iconType;
        public String iconDesc;

        @Override
        public RandTopBookItemBean parseJSON(JSONObject rootJson) {
            super.parseJSON(rootJson);
            // The null check follows the base parse, so a null item JSON reaches the base method
            // before null is returned.
            if (rootJson == null) {
                return null;
            }
            bookId = rootJson.optString("bookId");
            bookName = rootJson.optString("bookName");
            bookAuthor = rootJson.optString("bookAuthor");
            introduction = rootJson.optString("introduction");
            coverWap = rootJson.optString("coverWap");
            iconType = rootJson.optString("iconType");
            iconDesc = rootJson.optString("iconDesc");
            return this;
        }

        public boolean isChargeBook(){
            // iconType "10" marks a charge book and "15" a free book; any other value, including
            // the empty string from a missing key, makes both false.
            return TextUtils.equals("10", iconType);
        }
        public boolean isFreeBook(){
            return TextUtils.equals("15", iconType);
        }
    }
}
