/*
 * Base for the response beans. parseJSON reads the common retCode, isExpire and retMsg fields.
 * Each subclass calls it first, then reads its own fields and returns itself.
 */
package com.dz.ad.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PublicBean<T extends PublicBean> implements Serializable{
    private int retCode = -1; //表示接口返回是否正常 0正常
    private String retMsg; //接口返回异常信息
    private int isExpire=-1; //表示登陆状态 1过期

    public T parseJSON(JSONObject jsonObject){
        // Returns null for null input and leaves the fields unchanged. Subclasses ignore this
        // return value and return themselves.
        if (jsonObject==null){
            return null;
        }
        // A missing retCode becomes -1, so isSuccess is false unless the response explicitly sends
        // 0.
        retCode=jsonObject.optInt("retCode",-1);
        isExpire=jsonObject.optInt("isExpire",-1);
        retMsg=jsonObject.optString("retMsg");
        return (T) this;
    }

    public boolean isSuccess(){
        return retCode==0;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isTokenExpire(){
        return isExpire==1;
    }
    public boolean isEmpty(List list) {
        return list==null || list.size()<=0;
    }


}
