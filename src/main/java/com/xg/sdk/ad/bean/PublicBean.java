/*
 * Base for server response beans: parseJSON reads retCode, isExpire and retMsg and returns this as
 * the subclass type, so subclasses call it first and then chain. Both numbers default to -1, so an
 * unparsed or missing value reads as neither success nor expired token.
 */
package com.xg.sdk.ad.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PublicBean<T extends PublicBean> implements Serializable {
    private int retCode = -1;
    private String retMsg;
    private int isExpire = -1;

    public T parseJSON(JSONObject response) {
        if (response == null) {
            return null;
        }
        retCode = response.optInt("retCode", -1);
        isExpire = response.optInt("isExpire", -1);
        retMsg = response.optString("retMsg");

        return (T) this;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isTokenExpire() {
        return isExpire == 1;
    }

    public boolean isEmpty(List object) {
        return object == null || object.size() <= 0;
    }

}
