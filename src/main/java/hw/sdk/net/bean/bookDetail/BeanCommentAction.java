package hw.sdk.net.bean.bookDetail;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The reply to a comment action (like, delete...); only the envelope is read.
 */
public class BeanCommentAction extends HwPublicBean<BeanCommentAction> {

    @Override
    public BeanCommentAction parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
