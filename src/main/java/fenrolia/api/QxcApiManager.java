/*
 * Serves as one shared entry point for the remote service, passing session creation, login checks
 * and sequence lookups unchanged to a single QxcRemoteApi. Event reporting adds work of its own:
 * it builds parameters from the stored user, advances the stored sequence number and signs the
 * request.
 */
package fenrolia.api;

import com.tormedex.AppContext2;
import com.tormedex.fenrolia.QxcConfig;
import com.tormedex.fenrolia.bean.QxcUserInfo;

import app.helper.Md5Util;
import app.helper.UserInfoManager;

import java.util.HashMap;

import org.json.JSONObject;

public class QxcApiManager {

    private static QxcApiManager instance;

    private final QxcRemoteApi remoteApi;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static QxcApiManager getInstance() {
        if (instance == null) {
            synchronized (QxcApiManager.class) {
                if (instance == null) {
                    instance = new QxcApiManager();
                }
            }
        }
        return instance;
    }

    public QxcApiManager() {
        remoteApi = new QxcRemoteApi();
    }

    public QxcUserInfo createSession(String sessionKey) throws Exception {
        return remoteApi.createSession(sessionKey);
    }

    public boolean checkLogin(String uid, String token) throws Exception {
        return remoteApi.checkLogin(uid, token);
    }

    public int getCoinSeq(String uid) throws Exception {
        return remoteApi.getCoinSeq(uid);
    }

    public JSONObject reportEvent(String event, String action, String code) throws Exception {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getContext());

        HashMap<String, String> params = new HashMap<String, String>();
        String uid = userInfoManager.getUid();
        int seq = userInfoManager.getSeq();
        // The sent number is the stored one plus one: a stored 7 sends "8", and the hash covers
        // uid, "8" and the secret key joined with no separators.
        seq++;

        params.put("uid", uid);
        params.put("channel", QxcConfig.appId);
        params.put("os", "android");
        params.put("event", event);
        params.put("action", action);
        params.put("code", code);
        params.put("seq", seq + "");
        String hash = Md5Util.md5(uid + seq + QxcConfig.secretKey);
        params.put("hash", hash);
        // Saved before the network call, so a report that then throws still uses up that number.
        userInfoManager.setSeq(seq);
        JSONObject resultJson = remoteApi.reportLog(params);
        return resultJson;
    }

}
