/*
 * Plain stand-in for the Weibo share SDK's WbShareCallback (com.sina.weibo.sdk.share), which is
 * not served and is not rebuilt: how a Weibo share ended. Only the members the app calls.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
