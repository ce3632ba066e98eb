/*
 * Holds one banner image entry and converts it to a BannerJumpUtilsBean so a tap can be routed by
 * imgType. parseJSON reads the fields straight from the given object, with no success check or
 * data wrapper, as TaskListsBannerBean uses it for each taskLoopImg entry.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 广告位banner
 */
public class TaskBannerBean extends HwPublicBean<TaskBannerBean> {


    //    imgUrl：默认值：""
//    redirectUrl：默认值：""
//    imgType：默认值：""
//    bookId：默认值：""
//    title：默认值：""
//    字段值：imgType：1：打开bookId，2：打开h5/uri，3：打开差分频道页
    public String imgUrl;
    public String redirectUrl;
    public String imgType;
    public String bookId;
    public String title;
    public String channelTitle;
    public String channelCid;
    public String channelTabid;
    public String dialogRecharge;

    @Override
    public TaskBannerBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        // Null input returns null; any non-null object returns this, with missing keys read as "".
        if (json != null) {
            imgUrl = json.optString("imgUrl");
            redirectUrl = json.optString("redirectUrl");
            imgType = json.optString("imgType");
            bookId = json.optString("bookId");
            title = json.optString("title");
            channelTitle = json.optString("channelTitle");
            channelCid = json.optString("channelCid");
            channelTabid = json.optString("channelTabid");
            dialogRecharge = json.optString("dialogRecharge");
            return this;
        } else {
            return null;
        }
    }

    /**
     * Maps redirectUrl to jumpUrl and imgType to action; the other fields keep their names.
     */
    public BannerJumpUtilsBean getJumpUtilsBean() {
        BannerJumpUtilsBean bean = new BannerJumpUtilsBean();
        bean.jumpUrl = redirectUrl;
        bean.bookId = bookId;
        bean.title = title;
        bean.action = imgType;
        bean.channelTitle = channelTitle;
        bean.channelCid = channelCid;
        bean.channelTabid = channelTabid;
        bean.dialogRecharge = dialogRecharge;
        return bean;
    }
}
