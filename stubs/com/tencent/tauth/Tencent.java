/*
 * Plain stand-in for the QQ sign-in SDK (com.tencent.tauth), which is not served and is not
 * rebuilt: it says QQ is there, and every sign-in answers "cancelled". Only the members the app
 * calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    /**
     * The user cancels: the listener hears onCancel at once.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return 0;
    }

    /**
     * There is never a sign-in result to hand on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
