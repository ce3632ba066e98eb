/*
 * Plain stand-in for the Weibo share SDK's WbShareHandler (com.sina.weibo.sdk.share), which is
 * not served and is not rebuilt: Weibo never shares, every result that comes back is "cancelled".
 * Only the members the app calls.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    /**
     * The user cancels: the callback hears onWbShareCancel.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareCancel();
        }
    }
}
