/*
 * Parses a native ad from the "data" object: display text, image and size, target and tracking
 * URLs, app info, an action type, a request id and a result status. Unlike ADMain and BookDetail,
 * it reads these fields whenever "data" exists, without checking retCode. After parsing,
 * setBookInfo derives a book id from the target URL, and available, isAPK and isIntent classify
 * the result for callers.
 */
package com.dz.ad.bean;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class NativeAdResponse extends PublicBean<NativeAdResponse> {
    private String title;       //广告标题
    private String desc;        //广告描述
    private String imgUrl;      //广告图片地址
    private String targetUrl;   //跳转地址；
    private String pvUrl;       //PV监测地址；
    private String clickUrl;    //点击监测地址；
    private String appName;     //APP名称；
    private String appIcon;     //APP图标；
    private String actionType;  //dzstyle：2(APP下载);3(Deeplink);
    private String height;      //图片高度；
    private String width;       //图片宽度；
    private String requestId;   //投放平台请求ID
    private String status;      //投放结果
    private String bookId;      //投放书籍ID

    @Override
    public NativeAdResponse parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            JSONObject data=jsonObject.optJSONObject("data");
            if (data!=null){
                title=data.optString("title");
                desc=data.optString("desc");
                imgUrl=data.optString("imgUrl");
                targetUrl=data.optString("targetUrl");
                pvUrl=data.optString("pvUrl");
                clickUrl=data.optString("clickUrl");
                actionType=data.optString("dzstyle");
                appName = data.optString("appName");
                appIcon = data.optString("appIcon");
                // Height and width are kept as the raw strings from "h" and "w"; nothing is parsed
                // to a number, so callers must convert them.
                height = data.optString("h");
                width = data.optString("w");
                requestId = data.optString("requestId");
                status = data.optString("status");
                // Must run after targetUrl is assigned, because it reads that field.
                setBookInfo();
            }
        }
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Sets bookId only when targetUrl parses to a Uri whose host equals one fixed value and whose
     * bookId query parameter is non-empty. Otherwise bookId keeps its prior value, which is null
     * on a new object. For a target with that host and the query bookId=123, bookId becomes "123".
     */
    private void setBookInfo() {
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            if ("com.lormetor.zmfxsdq".equals(uri.getHost())
                    && !TextUtils.isEmpty(uri.getQueryParameter("bookId"))) {
                bookId = uri.getQueryParameter("bookId");
            }
        }
    }

    public boolean isAPK(){
        return "2".equals(actionType);
    }

    public boolean isIntent() {
        return "3".equals(actionType);
    }

    public String getActionType() {
        return actionType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    /**
     * An ad counts as available only when status is the string "00" and there is an image URL. An
     * empty or missing imgUrl makes it unavailable even with that status.
     */
    public boolean available(){
        return "00".equals(status) && !TextUtils.isEmpty(imgUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPvUrl() {
        return pvUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getH() {
        return height;
    }

    public String getW() {
        return width;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }
}
