/*
 * Starts third-party sign-in through the QQ, Weibo and WeChat SDKs. Each outcome becomes either a
 * success call on the ListBaseView callback, carrying a token or open id, or a toast. The bindMode
 * flag fixed at construction picks bind or login wording, and in the WeChat path it also refreshes
 * a RefreshView callback. QQ and Weibo results come through the nested listeners. WeChat results
 * arrive as a WXLoginEventMessage in onEventMainThread, which depends on the event-bus
 * registration made in the constructor and undone with unregister.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.person.OtherLoginConstant;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.WXLoginEventMessage;
import com.ishugui.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.helper.AppConfig2;
import app.helper.UmengTracker;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import app.view.ListBaseView;
import app.view.RefreshView;

public class LoginHelper {

    /**
     * Supplies the Context for every SDK call and toast, and receives the success tokens; the QQ
     * and Weibo paths cast its context to Activity.
     */
    private ListBaseView callback;

    /**
     * Null when the app type has no Weibo key; loginWeibo and handleSsoResult check for that
     * before use.
     */
    private SsoHandler weiboSsoHandler;

    /**
     * One instance shared by every QQ attempt, so getQqListener returns the same listener that
     * loginQq hands to the SDK.
     */
    private QqLoginListener qqListener;

    /**
     * Only chooses bind or login message texts and, for WeChat, whether a RefreshView callback is
     * refreshed.
     */
    private boolean bindMode = false;

    public LoginHelper(ListBaseView callback, boolean bindMode) {
        this.bindMode = bindMode;
        this.callback = callback;

        qqListener = new QqLoginListener();
        // An empty key skips SDK installation and leaves weiboSsoHandler null, so loginWeibo later
        // shows only the prompt toast.
        String wbKey = OtherLoginConstant.getWbKey(AppConfig2.getInstance().getAppType());
        if (!TextUtils.isEmpty(wbKey)) {
            WbSdk.install(callback.getContext(), new AuthInfo(callback.getContext(), wbKey, OtherLoginConstant.getWbUrl(), ""));
            weiboSsoHandler = new SsoHandler((Activity) callback.getContext());
        }

        // Lets WeChat results reach onEventMainThread; call unregister when the host goes away or
        // the helper stays subscribed.
        EventBusUtils.register(this);
    }

    public void unregister() {
        EventBusUtils.unregister(this);
    }

    /**
     * wx_success with a non-empty wx_openid extra calls wxLoginSuccess. Success with no intent or
     * no open id, wx_cancel and wx_failed only toast, and in bind mode they also refresh a
     * RefreshView callback. A null message, an empty result or any other string is ignored.
     */
    public void onEventMainThread(WXLoginEventMessage wxLoginEventMessage) {
        if (wxLoginEventMessage == null || TextUtils.isEmpty(wxLoginEventMessage.getWx_result())) {
            return;
        }
        String result = wxLoginEventMessage.getWx_result();

        if (result.equals("wx_success")) {
            Intent intent = wxLoginEventMessage.getIntent();
            if (intent != null) {
                String openid = intent.getStringExtra("wx_openid");
                // Example: wx_success with an empty wx_openid in bind mode calls refreshData, then
                // shows the bind-failed toast.
                if (TextUtils.isEmpty(openid)) {
                    if (bindMode) {
                        if (callback instanceof RefreshView) {
                            ((RefreshView) callback).refreshData();
                        }
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                    } else {
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                    }
                } else {
                    callback.wxLoginSuccess(openid);
                }
            } else {
                // A success message without an Intent carries no open id, so it is treated as a
                // failure.
                if (bindMode) {
                    if (callback instanceof RefreshView) {
                        ((RefreshView) callback).refreshData();
                    }
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                } else {
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                }
            }
        } else if (result.equals("wx_cancel")) {
            if (bindMode) {
                if (callback instanceof RefreshView) {
                    ((RefreshView) callback).refreshData();
                }
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_cancel));
                if (callback instanceof RefreshView) {
                    ((RefreshView) callback).refreshData();
                }
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_cancel));
            }
        } else if (result.equals("wx_failed")) {
            if (bindMode) {
                if (callback instanceof RefreshView) {
                    ((RefreshView) callback).refreshData();
                }
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                if (callback instanceof RefreshView) {
                    ((RefreshView) callback).refreshData();
                }
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
            }
        }
    }


    /**
     * Hands an activity result to the Weibo SSO handler so it can finish authorization; does
     * nothing when Weibo is not set up.
     */
    public void handleSsoResult(int requestCode, int resultCode, Intent data) {
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public QqLoginListener getQqListener() {
        return qqListener;
    }

    /**
     * Builds a Tencent instance from the app-type key on each call. Login starts with the
     * get_simple_userinfo scope only when QQ is installed and supports SSO; otherwise a prompt
     * toast appears. Any exception, including a context that is not an Activity, shows the
     * login-failed toast even in bind mode.
     */
    public void loginQq() {
        try {
            String qqkey = OtherLoginConstant.getQQKey(AppConfig2.getInstance().getAppType());
            Tencent mTencent = Tencent.createInstance(qqkey, callback.getContext());
            if (mTencent.isQQInstalled(callback.getContext()) && mTencent.isSupportSSOLogin((Activity) callback.getContext())) {
                mTencent.login((Activity) callback.getContext(), "get_simple_userinfo", qqListener);
                // Statistics and Umeng events are logged only after the login request is issued.
                StatisticsManager.getInstance().logEvent("zydl", "qqdl", null, null, null);
                UmengTracker.onEventWithCode(callback.getContext(), "p_center_login_qq", null, 1L);
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_qq_prompt));
            }
        } catch (Exception e) {
            ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
        }
    }

    public void loginWeibo() {
        if (weiboSsoHandler != null) {
            // Each attempt gets a fresh WeiboLoginListener.
            weiboSsoHandler.authorize(new WeiboLoginListener());
            StatisticsManager.getInstance().logEvent("zydl", "wbdl", null, null, null);
            UmengTracker.onEventWithCode(callback.getContext(), "p_center_login_wb", null, 1L);
        } else {
            ToastHelper.showToast(callback.getContext().getString(R.string.str_login_wb_prompt));
        }
    }

    /**
     * Only sends the authorization request, and only when WeChat is installed and its supported
     * API level is at least MIN_SDK_INT. The outcome is handled later in onEventMainThread.
     * Exceptions show the login-failed toast.
     */
    public void loginWeixin() {
        try {
            String wxKey = OtherLoginConstant.getWXKey(AppConfig2.getInstance().getAppType());
            IWXAPI api = WXAPIFactory.createWXAPI(callback.getContext(), wxKey);
            if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
                api.registerApp(wxKey);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";

                api.sendReq(req);

                UmengTracker.onEventWithCode(callback.getContext(), "p_center_login_wx", null, 1L);
                StatisticsManager.getInstance().logEvent("zydl", "wxdl", null, null, null);
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_wx_prompt));
            }
        } catch (Exception e) {
            ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
        }
    }


    /**
     * Success needs a JSONObject response with a non-empty access_token, which goes to
     * qqLoginSuccess. Any other response, an error, or an exception inside onComplete, including
     * one from qqLoginSuccess, shows the failed toast worded by bindMode.
     */
    public class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                if (response instanceof JSONObject) {
                    JSONObject jsonResp = (JSONObject) response;
                    if (jsonResp != null) {
                        // optString yields an empty string when access_token is missing, so a
                        // missing token takes the failure branch.
                        String tokens = jsonResp.optString("access_token");
                        if (TextUtils.isEmpty(tokens)) {
                            if (bindMode) {
                                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                            } else {
                                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                            }
                        } else {
                            callback.qqLoginSuccess(tokens);
                        }
                    }
                } else {
                    if (bindMode) {
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                    } else {
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                    }
                }
            } catch (Exception e) {
                if (bindMode) {
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                } else {
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (bindMode) {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
            }
        }

        @Override
        public void onCancel() {
            if (bindMode) {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_cancel));
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_cancel));
            }
        }
    }

    /**
     * Unlike the WeChat path, none of these branches refresh the callback view.
     */
    public class WeiboLoginListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            // A token counts only if present, session-valid and non-empty; a valid session with an
            // empty token string still shows the failed toast.
            if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid()) {
                if (bindMode) {
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                } else {
                    ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                }
            } else {
                String access_token = oauth2AccessToken.getToken();
                if (TextUtils.isEmpty(access_token)) {
                    if (bindMode) {
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
                    } else {
                        ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
                    }
                } else {
                    callback.wbLoginSuccess(access_token);
                }
            }
        }

        @Override
        public void cancel() {
            if (bindMode) {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_cancel));
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_cancel));
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            if (bindMode) {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_bind_failed));
            } else {
                ToastHelper.showToast(callback.getContext().getString(R.string.str_login_failed));
            }
        }
    }

    /**
     * Re-subscribes to WeChat events; the constructor already registers, so this is needed only
     * after unregister.
     */
    public void register() {
        EventBusUtils.register(this);
    }
}
