package com.tormedex.lib.event;

import android.content.Intent;

/**
 * What the WeChat reply screen posts: the result ("wx_success", "wx_cancel" or "wx_failed"), an
 * intent with the extras that go with it ("wx_openid" after a sign-in) and whether it answered a
 * share.
 */
public class WXLoginEventMessage {

    private final String wx_result;
    private final Intent intent;
    private final boolean shareType;

    public WXLoginEventMessage(String wx_result, Intent intent, boolean shareType) {
        this.wx_result = wx_result;
        this.intent = intent;
        this.shareType = shareType;
    }

    public String getWx_result() {
        return wx_result;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isShareType() {
        return shareType;
    }
}
