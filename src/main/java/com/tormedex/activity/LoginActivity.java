/*
 * Offers four ways to log in. The phone button opens LoginPhoneActivity, and the three platform
 * buttons start LoginHelper's flows, whose results return through onActivityResult and then reach
 * the qq/wb/wx success callbacks, which pass the credential to LoginPresenter. The screen closes
 * on the phone screen's event, on finshSelf, or when the user leaves it. onDestroy then reports a
 * cancel if nobody is logged in and releases the event bus, the helper and the presenter.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.helper.LoginChecker;
import app.helper.LoginResultDispatcher;
import app.presenter.LoginHelper;
import app.presenter.LoginPresenter;
import app.view.ListBaseView;
import app.view.LoginPhoneView;

import base.AbsActivity;

import com.ishugui.R;
import com.tencent.tauth.Tencent;
import com.tormedex.BaseActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.view.LanviVioCommonTitle;

import hw.sdk.net.bean.BeanSmsVerifyCode;

/**
 * 登录页面：手机号登录（LoginPhoneActivity），或 QQ、微信、微博登录（LoginHelper 取得凭证后由
 * LoginPresenter 登录）。LoginChecker 放进 intent 的参数会随手机号登录带过去，登录结果由
 * LoginResultDispatcher 报回给发起检查的页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginPhoneView, ListBaseView {

    private LanviVioCommonTitle title;
    private LoginHelper loginHelper;
    private LoginPresenter loginPresenter;

    /**
     * Opens the login screen. loginType 1 is a plain login; it goes on to the phone screen.
     */
    public static void launch(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        // Only a context that is not an Activity gets the new-task flag, because it has no task to
        // start the screen into.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return "LoginActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so the phone screen's events reach this
        // screen for its whole life.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
    }

    @Override
    protected void initData() {
        super.initData();
        loginPresenter = new LoginPresenter(this);
        // The presenter and helper are created here, after the views exist; onClick,
        // onActivityResult and the login callbacks all use them.
        loginHelper = new LoginHelper(this, false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.login_phone).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wx).setOnClickListener(this);
        findViewById(R.id.login_wb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_phone) {
            // The phone screen reports its own result, so this screen only waits for its event in
            // order to close.
            LoginPhoneActivity.launch(this, 1);
            showActivity(this);
        } else if (id == R.id.login_qq) {
            loginHelper.loginQq();
        } else if (id == R.id.login_wx) {
            loginHelper.loginWeixin();
        } else if (id == R.id.login_wb) {
            loginHelper.loginWeibo();
        }
    }

    /**
     * 700007: a login finished on the phone screen, which has already reported it.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        // A null event and any other request code are ignored.
        if (event != null && event.getRequestCode() == 700007) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under this request code go to the Tencent SDK together with the QQ listener;
        // every result, whatever its code, then also goes to handleSsoResult.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginHelper.getQqListener());
        }
        loginHelper.handleSsoResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Leaving while still logged out tells the page that asked that the login was cancelled.
        if (!LoginChecker.getInstance().isLoggedIn()) {
            LoginResultDispatcher.getInstance().dispatchCancel(this);
        }
        EventBusUtils.unregister(this);
        // The null checks cover a destroy that happens before initData created these objects.
        if (loginHelper != null) {
            loginHelper.unregister();
        }
        if (loginPresenter != null) {
            loginPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void qqLoginSuccess(String token) {
        // Each platform calls loginOrBindAccount with its own second argument: 2 here, 4 for Weibo
        // and 3 for WeChat. WeChat passes an openId rather than a token.
        loginPresenter.loginOrBindAccount(1, 2, token, "");
    }

    @Override
    public void wbLoginSuccess(String token) {
        loginPresenter.loginOrBindAccount(1, 4, token, "");
    }

    @Override
    public void wxLoginSuccess(String openId) {
        loginPresenter.loginOrBindAccount(1, 3, openId, "");
    }

    @Override
    public void setSmsVerify(BeanSmsVerifyCode bean) {
    }

    @Override
    public void disableVerifyView() {
    }

    @Override
    public void loginSuccess() {
        // Passes the success to LoginResultDispatcher for the page that asked; once the user is
        // logged in, onDestroy no longer reports a cancel.
        LoginResultDispatcher.getInstance().dispatchPendingAction(this);
    }

    @Override
    public void finshSelf() {
        finish();
    }

    @Override
    public AbsActivity getCurrentActivity() {
        return this;
    }
}
