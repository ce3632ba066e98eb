/*
 * Extracts the user id from result.usr.id of a successful response; the token is never parsed and
 * is only set through setToken.
 */
package com.tormedex.fenrolia.bean;

import org.json.JSONObject;

public class QxcUserInfo extends PublicBean<QxcUserInfo> {

    private String uid;
    private String token;

	@Override
	public QxcUserInfo parseJSON(JSONObject json){
		super.parseJSON(json);
        // Any missing level leaves uid null, e.g. {"code":200,"result":{}} is a success with no
        // uid.
        if (json != null && isSuccess()) {
            JSONObject resultJson = json.optJSONObject("result");
            if (resultJson != null) {
                JSONObject usrJson = resultJson.optJSONObject("usr");
                if (usrJson != null) {
                    uid = usrJson.optString("id");
                }
            }
        }
        return this;
	}

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
