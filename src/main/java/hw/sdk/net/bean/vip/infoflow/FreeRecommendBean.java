/*
 * Parses a list of recommended books into child beans of this same type, and lets each child
 * report how a click on it is handled. parseJSON checks the envelope and on success passes the
 * data object to libParse, which FreeClientConfigBean also calls directly with its books object.
 * The container instance holds the list and its source text. Each child holds one book's fields
 * and an action code, which the is...Mode methods test. getJumpUtilsBean copies a child's fields
 * into a BannerJumpUtilsBean.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 免费0充_主编推荐
public class FreeRecommendBean extends HwPublicBean<FreeRecommendBean> {

    public String listsJson;
    public ArrayList<FreeRecommendBean> beanArrayList;

    /**
     * Filled only on child beans; on the container these stay null.
     */
    public String bookName, coverUrl, authorName, desc, bookId, bigPicUrl, ratio, jumpUrl, channelTitle,
            channelTabid, channelCid, dialogRecharge;
    // 1-打开书籍, 2-互动H5页面, 3-频道页跳转, 4-书籍详情
    private String action = "1";
    /**
     * viewType and isChecked are not set by parsing, so they start as 0 and true.
     */
    public int viewType;

    public boolean isChecked = true;

    @Override
    public FreeRecommendBean parseJSON(JSONObject data) {
        super.parseJSON(data);
        if (isSuccess()) {
            libParse(data.optJSONObject("data"));
        }
        return this;
    }

    public FreeRecommendBean libParse(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Keeps the source text even when lists is empty or missing.
        listsJson = json.toString();
        JSONArray lists = json.optJSONArray("lists");
        // beanArrayList stays null for an absent or empty array, which isAvailable reports as
        // false.
        if (lists != null && lists.length() > 0) {
            beanArrayList = new ArrayList<>();
            for (int i = 0; i < lists.length(); i++) {
                JSONObject bookObj = lists.optJSONObject(i);
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                if (bookObj == null) {
                    continue;
                }
                FreeRecommendBean bean = new FreeRecommendBean();
                bean.bookId = bookObj.optString("bookId");
                bean.coverUrl = bookObj.optString("coverUrl");
                bean.desc = bookObj.optString("desc");
                bean.bookName = bookObj.optString("bookName");
                bean.ratio = bookObj.optString("ratio");
                bean.bigPicUrl = bookObj.optString("bigPicUrl");
                bean.authorName = bookObj.optString("authorName");
                bean.jumpUrl = bookObj.optString("jumpUrl");
                // A missing action defaults to "1", open-book mode. A missing channelTitle gets
                // its Chinese default, and the other channel keys default to empty.
                bean.action = bookObj.optString("action", "1");
                bean.channelTitle = bookObj.optString("channelTitle", "主编推荐");
                bean.channelCid = bookObj.optString("channelCid", "");
                bean.channelTabid = bookObj.optString("channelTabid", "");
                bean.dialogRecharge = bookObj.optString("dialogRecharge", "");
                beanArrayList.add(bean);
            }
        }
        return this;
    }

    /**
     * 是否可用
     */
    public boolean isAvailable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    /**
     * 打开书籍
     */
    public boolean isOpenBookMode() {
        // Each mode check is an exact string match, so at most one of the four is true, and an
        // unknown code matches none.
        return TextUtils.equals("1", action);
    }

    /**
     * 点击互动H5页面
     */
    public boolean isH5JumpMode() {
        return TextUtils.equals("2", action);
    }

    /**
     * 跳转频道页面
     */
    public boolean isChannelMode() {
        return TextUtils.equals("3", action);
    }

    /**
     * 跳转书籍详情
     */
    public boolean isBookDetailMode() {
        return TextUtils.equals("4", action);
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "FreeRecommendBean{" +
                "beanArrayList=" + beanArrayList +
                ", bookName='" + bookName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", authorName='" + authorName + '\'' +
                ", desc='" + desc + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bigPicUrl='" + bigPicUrl + '\'' +
                ", ratio='" + ratio + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", action='" + action + '\'' +
                ", viewType=" + viewType +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * bookName becomes title; the helper receives the same action code that this bean's mode
     * checks test.
     */
    public BannerJumpUtilsBean getJumpUtilsBean() {
        BannerJumpUtilsBean bean = new BannerJumpUtilsBean();
        bean.bookId = this.bookId;
        bean.desc = this.desc;
        bean.action = this.action;
        bean.title = this.bookName;
        bean.jumpUrl = this.jumpUrl;
        bean.coverUrl = this.coverUrl;
        bean.channelTitle = this.channelTitle;
        bean.channelTabid = this.channelTabid;
        bean.channelCid = this.channelCid;
        bean.dialogRecharge = this.dialogRecharge;
        return bean;
    }
}
