/*
 * Base for server response beans: parseJSON reads the shared "code" and "msg" fields, and
 * subclasses then read their payload only when the code means success.
 */
package com.tormedex.fenrolia.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PublicBean <T extends PublicBean> implements Serializable {

    private int retCode;
    private String retMsg;

    public PublicBean() {
        // -1 marks that no response has been parsed, so isSuccess stays false until parseJSON sees
        // code 200.
        retCode = -1;
    }

    public T parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        retCode = json.optInt("code", -1);
        retMsg = json.optString("msg");
        return (T) this;
    }

    public boolean isSuccess() {
        return retCode == 200;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
