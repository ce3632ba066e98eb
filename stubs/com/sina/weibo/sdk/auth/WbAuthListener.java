/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk), which is not served and is not
 * rebuilt: every sign-in answers "cancelled". Only the members the app calls.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
