/*
 * Gates actions behind login. If the user already qualifies, the callback runs at once. Otherwise
 * the callback is registered on the event bus, and LoginActivity is opened with event code 700018
 * and the callback's random id. LoginResultDispatcher later posts a 700018 event carrying that id,
 * and the callback's onEventMainThread turns it into loginComplete or cancel. Only one callback is
 * held at a time, and unregisterListener drops it when given the BaseActivity whose tag name
 * matches the registering one.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.download.BaseActivity;
import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import app.toast.ToastHelper;

import java.util.UUID;

public class LoginChecker {

    private static LoginChecker instance = new LoginChecker();
    /**
     * Tag name of the BaseActivity that registered the current listener; unregisterListener
     * compares against it.
     */
    private String tagName = "";

    private LoginChecker() {

    }

    public static LoginChecker getInstance() {
        return instance;
    }

    private LoginCallback listener;

    /**
     * 检查登录状态的正式入口，完成后会调用LoginCallback.loginComplete，用户取消登录会调用LoginCallback.cancel
     */
    public void checkLogin(Context context, LoginCallback callback) {
        if (isLoggedIn()) {
            callback.loginComplete();
        } else {
            registerListener(context, callback);
            startLoginActivity(context, callback.listenerId);
        }
    }

    /**
     * 检查用户信息完整性的正式入口，完成后会调用LoginCallback.loginComplete，用户取消登录会调用LoginCallback.cancel
     */
    public void requireLogin(Context context, LoginCallback callback) {
        // Stricter than checkLogin: besides the login flag from SharedPrefs, a non-empty user id
        // is required.
        if (hasValidUser()) {
            callback.loginComplete();
        } else {
            registerListener(context, callback);
            startLoginActivity(context, callback.listenerId);
        }
    }

    private void startLoginActivity(Context context, String type) {
        ToastHelper.showToast("请先登录");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("LoginCheckerEventCode", 700018);
        // The callback's listenerId travels as the event type, so the result event reaches only
        // this callback.
        intent.putExtra("LoginCheckerEventType", type);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    public boolean isLoggedIn() {
        return isLoggedIn(AppContext2.getAppContext());
    }

    public boolean isLoggedIn(Context context) {
        return UserInfoManager.getInstance(context).isLogin();
    }

    public boolean hasValidUser() {
        return SharedPrefs.getInstance(AppContext2.getAppContext()).isLogin()
                && !TextUtils.isEmpty(SharedPrefs.getInstance(AppContext2.getAppContext()).getUserId());
    }

    private void registerListener(Context context, LoginCallback callback) {
        //确保没有重复注册
        if (listener != null) {
            EventBusUtils.unregister(listener);
        }
        listener = callback;
        EventBusUtils.register(callback);
        // A context that is not a BaseActivity leaves the previous tagName in place.
        if (context instanceof BaseActivity) {
            tagName = ((BaseActivity) context).getTagName();
        }
    }

    public void unregisterListener(BaseActivity activity) {
        if (listener != null && activity != null && TextUtils.equals(activity.getTagName(), tagName)) {
            EventBusUtils.unregister(listener);
            listener = null;
        }
    }

    public static abstract class LoginCallback {
        /**
         * Random per instance, so each callback matches only its own result events.
         */
        private String listenerId = UUID.randomUUID().toString();

        public abstract void loginComplete();

        public void cancel() {

        }

        public void onEventMainThread(EventMessage msg) {
            if (700018 == msg.getRequestCode() && msg.getType().equals(listenerId)) {
                Bundle bundle = msg.getBundle();
                if (bundle != null) {
                    final String action = bundle.getString("LoginCheckerAction");
                    if ("login_success".equals(action)) {
                        loginComplete();
                    } else if ("login_cancel".equals(action)) {
                        cancel();
                    }
                }
                // Unregisters after any matching event, even when the bundle is null or carries an
                // unknown action, so each registration fires at most once.
                EventBusUtils.unregister(this);
            }
        }
    }

}
