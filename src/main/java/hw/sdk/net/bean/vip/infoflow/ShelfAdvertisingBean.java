/*
 * Parses a single shelf advertisement from the response's data.reqJson object and turns it into a
 * BannerJumpUtilsBean for navigation. parseJSON reads fields only when isSuccess() holds and both
 * "data" and "reqJson" exist. Otherwise the instance keeps its initial values and is still
 * returned. The mode checks compare action against fixed codes to pick what a tap opens.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class ShelfAdvertisingBean extends HwPublicBean<ShelfAdvertisingBean> {
    public ShelfAdvertisingBean() {
        super();
    }

    //        title:默认值：""
//        coverUrl：默认值：""
//        desc：默认值：""
//        bookId：默认值：""
//        jumpUrl：默认值：""h5跳转地址
//        action：默认值：""字段值：1：打开bookId，2：打开jumpUrl，3：打开频道页
    public String listsJson;
    public String title;
    public String coverUrl;
    public String desc;
    public String bookId;
    public String jumpUrl;
    public String channelCid;
    public String channelTitle;
    public String channelTabid;
    public String dialogRecharge;
    /**
     * Starts as "1", so an unparsed bean reports open-book mode. Once reqJson is read, a missing
     * "action" key sets it to "" and no mode check matches.
     */
    private String action = "1";

    @Override
    public ShelfAdvertisingBean parseJSON(JSONObject json) {
        super.parseJSON(json);

        if (isSuccess()) {
            JSONObject jsondata = json.optJSONObject("data");
            // A null "data" gives a null reqJson directly, so no lookup runs on it.
            JSONObject jsonObject = jsondata != null ? jsondata.optJSONObject("reqJson") : null;
            if (jsonObject != null) {
                // Stores the whole response, not just reqJson, and only when reqJson exists;
                // toString returns it and returns null otherwise.
                listsJson = json.toString();
                title = jsonObject.optString("title");
                coverUrl = jsonObject.optString("coverUrl");
                desc = jsonObject.optString("desc");
                bookId = jsonObject.optString("bookId");
                jumpUrl = jsonObject.optString("jumpUrl");
                action = jsonObject.optString("action");
                channelTitle = jsonObject.optString("channelTitle");
                channelCid = jsonObject.optString("channelCid");
                channelTabid = jsonObject.optString("channelTabid");
                dialogRecharge = jsonObject.optString("dialogRecharge");
            }
        }

        return this;
    }


    @Override
    public String toString() {
        return listsJson;
    }

    public boolean isOpenBookMode() {
        return TextUtils.equals("1", action);
    }

    public boolean isH5JumpMode() {
        return TextUtils.equals("2", action);
    }

    public boolean isChannelMode() {
        return TextUtils.equals("3", action);
    }

    public boolean isBookDetailMode() {
        return TextUtils.equals("4", action);
    }

    public String getAction() {
        return action;
    }

    /**
     * Builds a fresh BannerJumpUtilsBean on each call, copying every parsed field under the same
     * names; action passes through unchanged.
     */
    public BannerJumpUtilsBean getJumpUtilsBean() {
        BannerJumpUtilsBean bean = new BannerJumpUtilsBean();
        bean.title = title;
        bean.bookId = bookId;
        bean.coverUrl = coverUrl;
        bean.desc = desc;
        bean.jumpUrl = jumpUrl;
        bean.action = action;
        bean.channelCid = channelCid;
        bean.channelTabid = channelTabid;
        bean.channelTitle = channelTitle;
        bean.dialogRecharge = dialogRecharge;
        return bean;
    }
}
