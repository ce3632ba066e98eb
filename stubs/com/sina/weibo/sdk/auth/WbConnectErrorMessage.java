/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk), which is not served and is not
 * rebuilt: every sign-in answers "cancelled". Only the members the app calls.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
