package hw.sdk.net.bean.bookDetail;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The comment-permission reply; only the envelope is read.
 */
public class BeanCommentCheck extends HwPublicBean<BeanCommentCheck> {

    @Override
    public BeanCommentCheck parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
