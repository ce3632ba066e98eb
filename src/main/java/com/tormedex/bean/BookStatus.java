/*
 * Parses a status response and keeps the "control" value from its "data" object when isSuccess()
 * is true after PublicBean's own parsing.
 */
package com.tormedex.bean;

import com.xg.sdk.ad.bean.PublicBean;

import org.json.JSONObject;

/**
 *
 * @description:书籍状态信息
 */
public class BookStatus extends PublicBean<BookStatus> {
    public int control;

    @Override
    public BookStatus parseJSON(JSONObject jObject) {
        super.parseJSON(jObject);
        if (isSuccess()) {
            JSONObject data = jObject.optJSONObject("data");
            if (null != data) {
                // -1 when "data" lacks "control"; without a successful response or without "data",
                // control keeps its int default 0.
                control = data.optInt("control", -1);
            }
        }
        return this;
    }
}
