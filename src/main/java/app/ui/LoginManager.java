/*
 * Tracks login state by the stored user token and starts a login for a caller that is not yet
 * logged in. loginWithCallback completes at once when a token exists; otherwise it stores the
 * callback and calls login. login needs a network connection and an Activity context before it
 * keeps a weak reference and calls prepareLogin. Each failure goes through errorCallback, which
 * calls onCancel on the stored callback if it is a LoginListener and then drops it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;

import java.lang.ref.WeakReference;

public class LoginManager {

    private static volatile LoginManager instance;

    /**
     * Weak, so the activity can still be collected after it is destroyed.
     */
    private WeakReference<Activity> activityRef;

    private LoginCallback loginCallback;


    /**
     * The error handler used by every failure path. A stored callback that implements only
     * LoginCallback gets no notice here and stays stored until the next loginWithCallback replaces
     * it.
     */
    private ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String description) {
            finishCallback();
        }
    };

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Context context) {
        try {

            if (NetworkUtil.getInstance().isNetworkConnected()) {
                if (context instanceof Activity) {
                    activityRef = new WeakReference<>((Activity) context);
                    prepareLogin((Activity) context);
                } else {
                    errorCallback.onError("context 不是activity类型");
                }
            } else {
                errorCallback.onError("网络未连接");
            }
        } catch (Exception e) {
            ALog.printThrowable(e);
            notifyError("");
        }
    }

    public void prepareLogin(final Context activity) {

    }

    public boolean isLoggedIn(Context context) {
        boolean ret;
        String token = UserInfoManager.getInstance(context).getUserToken();
        // Any non-empty token counts as logged in; its validity is not checked here.
        ret = !TextUtils.isEmpty(token);
        return ret;
    }


    private void notifyError(String description) {
        ALog.log(description);
        if (errorCallback != null) {
            errorCallback.onError(description);
        }
    }

    private void finishCallback() {
        if (loginCallback != null && loginCallback instanceof LoginManager.LoginListener) {
            ((LoginManager.LoginListener) loginCallback).onCancel();
            loginCallback = null;
        }
    }


    public void loginWithCallback(Context context, LoginCallback loginCallback) {
        if (isLoggedIn(context)) {
            // Called synchronously before return; the stored callback field is not changed on this
            // path.
            loginCallback.loginComplete();
        } else {
            if (this.loginCallback != null) {
                this.loginCallback = null;
            }
            this.loginCallback = loginCallback;
            login(context);
        }
    }

    public interface LoginCallback {
        void loginComplete();
    }

    public interface ErrorCallback {
        void onError(String description);
    }

    public interface LoginListener extends LoginManager.LoginCallback {
        void onCancel();
    }

}
