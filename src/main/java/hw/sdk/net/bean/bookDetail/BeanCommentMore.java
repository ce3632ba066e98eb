/*
 * Reads the envelope, then the comments in data.commentList through JsonListParser.
 */
package hw.sdk.net.bean.bookDetail;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A page of comments: data.commentList.
 */
public class BeanCommentMore extends HwPublicBean<BeanCommentMore> {
    public ArrayList<BeanCommentInfo> commentList;

    @Override
    public BeanCommentMore parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The list is read only when retCode is 0 and data is an object; otherwise commentList
        // stays null. Null input returns this, with retCode -1, rather than null.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                commentList = JsonListParser.parseCommentList(data.optJSONArray("commentList"));
            }
        }
        return this;
    }
}
