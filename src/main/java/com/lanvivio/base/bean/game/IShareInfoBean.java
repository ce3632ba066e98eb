/*
 * Read-only contract for the data behind a share action: channel, token, template, texts and
 * images, entry path, orientation, share type, and flags such as whether a share ticket is wanted.
 */
package com.lanvivio.base.bean.game;

/**
 * 分享的信息
 */
public interface IShareInfoBean {
    String getChannel();

    String getToken();

    String getTemplateId();

    String getExtra();

    String getAnchorExtra();

    String getQueryString();

    String getImageUrl();

    String getMiniImageUrl();

    String getUgUrl();

    String getTitle();

    String getDesc();

    String getEntryPath();

    String getSnapshotUrl();

    String getLinkTitle();

    String getShareType();

    boolean isWithShareTicket();

    boolean isExtraContainVideoPath();

    int getOrientation();

    String getSchema();
}
