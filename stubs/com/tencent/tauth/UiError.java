/*
 * Plain stand-in for the QQ sign-in SDK (com.tencent.tauth), which is not served and is not
 * rebuilt: the error a sign-in may report (the stand-in never reports one).
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
