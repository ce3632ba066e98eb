package com.dalreren.recharge.netbean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The recharge library's reply envelope {retCode, retMsg, isExpire, data}. A bean built by
 * error(...) carries a client-side failure: errorType is then nonzero and errorDesc says why.
 */
public class PublicResBean implements Serializable {
    //0 成功，非0 失败
    private int retCode = -1;
    //0 Token 有效 1 Token 失效  -1 不处理
    private int isExpire = -1;
    //服务器返回的结果说明
    public String repMsg;
    //客户端错误类型，0 表示没有错误
    public int errorType;
    //客户端错误描述
    public String errorDesc;

    /**
     * Null input returns null.
     */
    public PublicResBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        retCode = jsonObject.optInt("retCode", -1);
        isExpire = jsonObject.optInt("isExpire", -1);
        repMsg = jsonObject.optString("retMsg");
        return this;
    }

    public PublicResBean error(int type, String desc) {
        errorType = type;
        errorDesc = desc;
        return this;
    }

    public PublicResBean error(int type, String desc, String msg) {
        errorType = type;
        errorDesc = desc;
        repMsg = msg;
        return this;
    }

    public PublicResBean error(int type, Throwable e) {
        errorType = type;
        errorDesc = Log.getStackTraceString(e);
        return this;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public boolean isTokenExpireOrNeedLogin() {
        return isExpire == 1;
    }

    public String getRetMsg() {
        return repMsg;
    }

    @Override
    public String toString() {
        return "retCode:" + retCode + ",isExpire:" + isExpire + ",repMsg:" + repMsg
                + ",errorType:" + errorType + ",errorDesc:" + errorDesc;
    }
}
