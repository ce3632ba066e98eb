/*
 * Describes the app that an ad leads to: name, description, package, download link, logo as a
 * bitmap or a URL, size, score, comment count and an intent URI. Two constructors fill different
 * subsets. One takes a Bitmap logo and ratings, the other takes the package name, logo URL and
 * intent URI. Fields that are not passed stay null or 0.
 */
package com.lanvivio.base.bean.sky;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    /**
     * Final, so it is fixed at construction; both full constructors set it to true.
     */
    public final boolean isAvailableDownload;//是否可用下载

    /**
     * Leaves appName, packagerName, adLogoUrl and intentUri null; these four are exactly the
     * fields with setters, so they can be filled in later.
     */
    public DownloadInfo(String appDesc, String downLoadUrl, Bitmap adLogo, int appCommentNum, int appScore, int appSize) {
        this.isAvailableDownload = true;
        this.appDesc = appDesc;
        this.appDownloadUrl = downLoadUrl;
        this.adLogo = adLogo;
        this.appCommentNum = appCommentNum;
        this.appScore = appScore;
        this.appSize = appSize;
    }

    /**
     * Leaves adLogo null and appCommentNum and appScore at 0.
     */
    public DownloadInfo(String appName, String appDesc, String pkgName, String downLoadUrl, String adLogoUrl, int appSize, String intentUri) {
        this.isAvailableDownload = true;
        this.appName = appName;
        this.appDesc = appDesc;
        this.packagerName = pkgName;
        this.appDownloadUrl = downLoadUrl;
        this.adLogoUrl = adLogoUrl;
        this.appSize = appSize;
        this.intentUri = intentUri;
    }

    public DownloadInfo(boolean isAvailableDownload) {
        this.isAvailableDownload = false;
    }

    public String appName;
    public String appDesc;
    public String packagerName;
    public String appDownloadUrl;
    public String adLogoUrl;
    public String intentUri;
    public Bitmap adLogo;
    public int appCommentNum;
    public int appScore;
    public int appSize;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getPackagerName() {
        return packagerName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public int getAppCommentNum() {
        return appCommentNum;
    }

    public int getAppScore() {
        return appScore;
    }

    public int getAppSize() {
        return appSize;
    }

    public String getIntentUri() {
        return intentUri;
    }

    /**
     * Returns adLogo, the bitmap passed to the first constructor.
     */
    public Bitmap getAdLog() {
        return adLogo;
    }

    public boolean isAvailableDownload() {
        return isAvailableDownload;
    }
    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackagerName(String packagerName) {
        this.packagerName = packagerName;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }
}
