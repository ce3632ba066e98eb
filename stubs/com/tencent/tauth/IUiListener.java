/*
 * Plain stand-in for the QQ sign-in SDK (com.tencent.tauth), which is not served and is not
 * rebuilt: the listener a sign-in answers. Only the members the app calls.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
