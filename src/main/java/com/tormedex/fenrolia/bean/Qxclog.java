/*
 * Keeps the raw "result" object of a successful response; it stays null on failure or when
 * "result" is not a JSON object.
 */
package com.tormedex.fenrolia.bean;

import org.json.JSONObject;

public class Qxclog extends PublicBean<Qxclog> {

    private JSONObject result;

	@Override
	public Qxclog parseJSON(JSONObject json){
		super.parseJSON(json);
        if (json != null && isSuccess()) {
            result = json.optJSONObject("result");
        }
        return this;
	}

    public JSONObject getResult() {
        return result;
    }
}
