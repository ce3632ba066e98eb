package hw.sdk.net.bean.bookDetail;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The reply to a submitted comment; only the envelope is read.
 */
public class BeanCommentResult extends HwPublicBean<BeanCommentResult> {

    @Override
    public BeanCommentResult parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
