/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk), which is not served and is not
 * rebuilt: every sign-in answers "cancelled". Only the members the app calls.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
