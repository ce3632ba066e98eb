/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk), which is not served and is not
 * rebuilt: every sign-in answers "cancelled". Only the members the app calls.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * The user cancels: the listener hears cancel at once.
     */
    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * There is never a sign-in result to hand on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
