/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk), which is not served and is not
 * rebuilt: every sign-in answers "cancelled". Only the members the app calls.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String token = "";

    public boolean isSessionValid() {
        return token.length() > 0;
    }

    public String getToken() {
        return token;
    }
}
