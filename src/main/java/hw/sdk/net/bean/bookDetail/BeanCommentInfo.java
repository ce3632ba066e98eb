package hw.sdk.net.bean.bookDetail;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One comment of a book.
 */
public class BeanCommentInfo extends HwPublicBean<BeanCommentInfo> {

    public String nickName;
    public String content;
    public String time;
    public String score;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanCommentInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        nickName = jsonObject.optString("nickName");
        content = jsonObject.optString("content");
        time = jsonObject.optString("time");
        score = jsonObject.optString("score");
        return this;
    }
}
