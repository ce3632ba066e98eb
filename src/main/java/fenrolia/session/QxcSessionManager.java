/*
 * Keeps the locally stored service session usable and reports the outcome through a
 * ResultCallback. A stored uid leads to a login check with the stored token; no uid, or a failed
 * check, leads to creating a new session from the stored session key and saving its uid and token.
 * Both paths refresh the stored sequence number before the callback fires. The network work runs
 * inside Runnables passed to ThreadUtils.execute, and callbacks are invoked from inside them.
 */
package fenrolia.session;

import android.text.TextUtils;

import app.thread.ThreadUtils;

import com.tormedex.AppContext2;
import com.tormedex.fenrolia.ResultCallback;
import com.tormedex.fenrolia.bean.QxcUserInfo;

import app.helper.UserInfoManager;

import fenrolia.api.QxcApiManager;

public class QxcSessionManager {

    public static void syncSession(final ResultCallback callback) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getContext());
        final String token = userInfoManager.getQxcToken();
        final String uid = userInfoManager.getUid();
        // With a uid but an empty token, verifyAndSync skips the server check, counts it as a
        // failed login and falls back to a new session.
        if (TextUtils.isEmpty(uid)) {
            fetchUserInfo(callback);
        } else {
            verifyAndSync(uid, token, callback);
        }
    }

    public static void verifyAndSync(final String uid, final String token, final ResultCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isLogin = false;
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    try {
                        isLogin = QxcApiManager.getInstance().checkLogin(uid, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isLogin) {
                    UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getContext());
                    // Cleared first so a rejected token is not kept when the new session returns
                    // no token.
                    userInfoManager.setQxcToken("");
                    fetchUserInfo(callback);
                } else {
                    syncCoinSeq();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Makes blocking network calls on the calling thread; within this class it is called only from
     * the background Runnables, and any failure is swallowed.
     */
    public static void syncCoinSeq() {
        try {
            UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getContext());
            int seq = QxcApiManager.getInstance().getCoinSeq(userInfoManager.getUid());
            // The stored value changes only for a positive number, so the -1 failure value and 0
            // both leave it as it was.
            if (seq > 0) {
                userInfoManager.setSeq(seq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void fetchUserInfo(final ResultCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getContext());
                try {
                    String sessionKey = userInfoManager.getSessionKey();
                    QxcUserInfo info = QxcApiManager.getInstance().createSession(sessionKey);
                    // If createSession returns null or throws, onFailure is called.
                    if (info != null) {
                        String uid = info.getUid();
                        String token = info.getToken();
                        // Empty values leave the stored uid or token untouched.
                        if (!TextUtils.isEmpty(uid)) {
                            userInfoManager.setUid(uid);
                        }

                        if (!TextUtils.isEmpty(token)) {
                            userInfoManager.setQxcToken(token);
                        }
                        syncCoinSeq();
                        if (callback != null) {
                            // Success needs both values from the new session; a reply with only
                            // one is reported as failure even though that one was saved.
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

}
