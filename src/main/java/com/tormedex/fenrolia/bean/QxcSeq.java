/*
 * Reads an integer "result" from a successful response; it stays 0 on failure and becomes -1 when
 * a successful response lacks it.
 */
package com.tormedex.fenrolia.bean;

import org.json.JSONObject;

public class QxcSeq extends PublicBean<QxcSeq> {

    private int result;

	@Override
	public QxcSeq parseJSON(JSONObject json){
		super.parseJSON(json);
        if (json != null && isSuccess()) {
            result = json.optInt("result", -1);
        }
        return this;
	}

    public int getResult() {
        return result;
    }
}
