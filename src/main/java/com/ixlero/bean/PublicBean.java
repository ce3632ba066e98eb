/*
 * Base for the response beans: subclasses call parseJSON here first to read the shared retCode,
 * retMsg and isExpire fields, then read their own.
 */
package com.ixlero.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**此类用于两个关键点，实现序列化,服务器通用返回处理
 */
public class PublicBean<T extends PublicBean> implements Serializable {
    /**
     * Starting at -1 means isSuccess is false until a response explicitly carries retCode 0.
     */
    private int retCode = -1;
    private String retMsg;
    private int isExpire = -1;//是否token过期
    public T parseJSON(JSONObject jsonObject){
        // Returns null on null input, but the subclasses shown ignore this result and return
        // themselves.
        if(null == jsonObject) return null;
        retCode = jsonObject.optInt("retCode",-1);
        isExpire = jsonObject.optInt("isExpire",-1);
        retMsg = jsonObject.optString("retMsg");
        return (T)this;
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

    public boolean isTokenExpire(){
        return isExpire == 1;
    }

    public boolean isEmpty(List list) {
        return null == list || list.size() <= 0;
    }
}
