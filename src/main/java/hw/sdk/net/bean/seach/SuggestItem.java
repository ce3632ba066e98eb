package hw.sdk.net.bean.seach;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One search suggestion.
 */
public class SuggestItem extends HwPublicBean<SuggestItem> {
    public String bookId;
    public String title;
    public String author;
    public String type;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public SuggestItem parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        bookId = jsonObject.optString("bookId");
        title = jsonObject.optString("title");
        author = jsonObject.optString("author");
        type = jsonObject.optString("type");
        return this;
    }
}
