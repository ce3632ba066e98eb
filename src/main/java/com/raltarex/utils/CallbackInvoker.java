/*
 * Delivers a result map to any Serializable object by reflectively calling its callBack(HashMap)
 * method; a missing method or a callback that throws is logged and swallowed.
 */
package com.raltarex.utils;

import android.content.Context;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

public class CallbackInvoker {
    private Serializable callbackTarget;

    public CallbackInvoker(Serializable params) {
        this.callbackTarget = params;
    }

    public void invokeCallBack(Context context, HashMap<String, Object> params) {
        try {
            DexLog.log("callBack");
            // getDeclaredMethod searches only the target's own class, not inherited methods.
            Method method = callbackTarget.getClass().
                    getDeclaredMethod("callBack", HashMap.class);
            method.setAccessible(true);
            method.invoke(callbackTarget, params);
        } catch (Exception e) {
            DexLog.logError(e);
            e.printStackTrace();
        }
    }
}
