/*
 * Builds requests to one versioned API and posts each through the shared HttpClient2, reading the
 * reply body from the "json" entry of the returned map. Each body is parsed into a bean and
 * reduced to a user, a flag, a number or a JSON object. Login checks, sequence lookups and event
 * reports send a token in the A-Token-Header header, while session creation sends none and signs
 * its parameters with the secret key instead. createSession, checkLogin and getCoinSeq catch JSON
 * parse errors and return their empty result; other exceptions, and every exception in reportLog,
 * reach the caller.
 */
package fenrolia.api;

import android.text.TextUtils;

import common.HttpClient2;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.fenrolia.QxcConfig;
import com.tormedex.fenrolia.bean.PublicBean;
import com.tormedex.fenrolia.bean.QxcSeq;
import com.tormedex.fenrolia.bean.QxcUserInfo;
import com.tormedex.fenrolia.bean.Qxclog;

import app.helper.Md5Util;
import app.helper.SignUtil;
import app.helper.UserInfoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QxcRemoteApi {

    /**
     * Built once per instance from the configured server URL; every endpoint path is appended to
     * it.
     */
    private final String baseUrl = QxcConfig.serverUrl + "/king_api/v1/";

    public QxcUserInfo createSession(String sessionKey) throws Exception {
        QxcUserInfo info = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // An empty session key skips the request and returns null.
        if (!TextUtils.isEmpty(sessionKey)) {
            try {
                String signStr = "";
                // Only the MD5 digest of the session key is sent, as cuid.
                String cuid = Md5Util.md5(sessionKey);
                long tm = System.currentTimeMillis();
                // The signed text is channel, cuid and the millisecond timestamp in that order
                // with no separators, then the secret key; the same values also go out as separate
                // parameters.
                signStr = "channel=" + "YOUR_CHANNEL_ID" + "cuid=" + cuid + "tm=" + tm;
                signStr += QxcConfig.secretKey;
                params.put("channel", "YOUR_CHANNEL_ID");
                params.put("cuid", cuid);
                params.put("tm", "" + tm);
                String sign = SignUtil.sign(signStr);
                params.put("sign", sign);
                HashMap<String, String> result = post(baseUrl + "sessions/create_channel", params, null);
                String dataJson = "";
                String tokenData = "";
                if (result != null) {
                    // The token is its own entry in the result map, apart from the JSON body, and
                    // is attached to the parsed user afterwards; if absent the user gets an empty
                    // token.
                    if (result.containsKey("token")) {
                        tokenData = result.get("token");
                    }
                    if (result.containsKey("json")) {
                        dataJson = result.get("json");
                    }
                }
                if (!TextUtils.isEmpty(dataJson)) {
                    info = new QxcUserInfo().parseJSON(new JSONObject(dataJson));
                    info.setToken(tokenData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private HashMap<String, String> post(String apiUrl, HashMap<String, String> params, HashMap<String, String> headers) throws Exception {
        return HttpClient2.getInstance().post(apiUrl, params, headers);
    }

    public boolean checkLogin(String uid, String token) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("A-Token-Header", token);
        // Without both uid and token no request is made and the result is false.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            try {
                params.put("uid", uid);
                HashMap<String, String> result = post(baseUrl + "user/echo", params, headers);
                String dataJson = "";
                if (result != null && result.containsKey("json")) {
                    dataJson = result.get("json");
                }
                // A missing body or a parse error also yields false; only a parsed reply reporting
                // success yields true.
                if (!TextUtils.isEmpty(dataJson)) {
                    PublicBean publicBean = new PublicBean();
                    publicBean = publicBean.parseJSON(new JSONObject(dataJson));
                    return publicBean.isSuccess();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取向后台请求的序列号
     */
    public int getCoinSeq(String uid) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        String token = UserInfoManager.getInstance(AppContext2.getContext()).getQxcToken();
        ALog.log("qxcToken:" + (TextUtils.isEmpty(token) ? "" : "***"));
        params.put("A-Token-Header", token);

        HashMap<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            try {
                // -1 is the failure value, returned for an empty uid, a missing body, an
                // unsuccessful reply or a parse error.
                int seq = -1;
                headers.put("uid", uid);
                // The map named headers holds the uid and is sent as the request parameters, while
                // the map named params holds the token and is passed as the headers.
                HashMap<String, String> result = post(baseUrl + "coin/seq", headers, params);

                String dataJson = "";
                if (result != null && result.containsKey("json")) {
                    dataJson = result.get("json");
                }
                if (!TextUtils.isEmpty(dataJson)) {
                    ALog.log("getSeq:" + dataJson);
                    QxcSeq qseq = new QxcSeq();
                    qseq = qseq.parseJSON(new JSONObject(dataJson));
                    if (qseq.isSuccess()) {
                        seq = qseq.getResult();
                    }
                }
                return seq;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public JSONObject reportLog(HashMap<String, String> params) throws Exception {
        HashMap<String, String> headers = new HashMap<String, String>();
        String token = UserInfoManager.getInstance(AppContext2.getContext()).getQxcToken();
        ALog.log("qxcToken:" + (TextUtils.isEmpty(token) ? "" : "***"));
        headers.put("A-Token-Header", token);
        // A null map sends nothing and returns null; a JSONException from parsing here is not
        // caught and reaches the caller.
        if (params != null) {
            HashMap<String, String> result = post(baseUrl + "coin/event", params, headers);
            String dataJson = "";
            if (result != null && result.containsKey("json")) {
                dataJson = result.get("json");
            }
            if (!TextUtils.isEmpty(dataJson)) {
                ALog.log("logEvevt:" + dataJson);
                Qxclog qxLog = new Qxclog();
                qxLog = qxLog.parseJSON(new JSONObject(dataJson));
                return qxLog.getResult();
            }
        }
        return null;
    }
}
