/*
 * Phone-number login or account-binding screen. It hosts a LoginPhoneNumVerifyView wired to a
 * LoginPresenter, and the presenter drives it back through the LoginPhoneView callbacks for SMS
 * verify data, disabling, success and finishing. The loginType extra put in by launch chooses
 * between the login and binding layouts. On success a pending action is dispatched before the
 * screen closes, and on destroy loginCancel runs if no user is logged in.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.view.LoginPhoneView;

import app.presenter.LoginPresenter;

import base.AbsActivity;

import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LoginPhoneNumVerifyView;
import com.ishugui.R;

import app.helper.LoginChecker;
import app.helper.LoginResultDispatcher;

import hw.sdk.net.bean.BeanSmsVerifyCode;

/**
 * 登录页面
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, LoginPhoneView {

    private LanviVioCommonTitle title;

    /**
     * Set in initView; the presenter callbacks below check it for null before using it.
     */
    private LoginPhoneNumVerifyView verifyView;
    private LoginPresenter loginPresenter;

    @Override
    public String getTagName() {
        return "LoginActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        setStatusBarTransparent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyView != null) {
            verifyView.release();
        }
        if (loginPresenter != null) {
            loginPresenter.destroy();
        }
        // Checked after the presenter is destroyed: loginCancel runs only when LoginChecker
        // reports no logged-in user, that is, when the screen closes without a successful login.
        if (!LoginChecker.getInstance().isLoggedIn()) {
            loginCancel();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        verifyView = (LoginPhoneNumVerifyView) findViewById(R.id.view_phone_num_verify);
    }

    @Override
    protected void initData() {
        super.initData();
        loginPresenter = new LoginPresenter(this);
        // The verify view receives the presenter here, so initView must already have found the
        // view.
        verifyView.setLoginPresenter(loginPresenter);

        // A missing extra defaults to 1, the login layout. A value of 2 switches to account
        // binding with its own title. Any other value leaves both the title and the layout as the
        // XML sets them.
        int loginType = getIntent().getIntExtra("loginType", 1);
        if (loginType == 1) {
            verifyView.setLayout(true);
        } else if (loginType == 2) {
            title.setTitle(getString(R.string.str_accountbind));
            verifyView.setLayout(false);
        }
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
    }

    @Override
    public void disableVerifyView() {
        if (verifyView != null) {
            verifyView.disable();
        }
    }

    @Override
    public void setSmsVerify(BeanSmsVerifyCode bean) {
        if (verifyView != null) {
            verifyView.setSmsVerify(bean);
        }
    }

    @Override
    public void finshSelf() {
        finish();
    }

    @Override
    public void loginSuccess() {
        // The pending action is dispatched with this activity before finish, while the activity is
        // still running.
        LoginResultDispatcher.getInstance().dispatchPendingAction(this);
        finish();
    }


    @Override
    public AbsActivity getCurrentActivity() {
        return LoginPhoneActivity.this;
    }

    @Override
    public void onClick(View v) {

    }


    public void loginCancel() {

    }


    public static void launch(Context context, int loginType) {
        Intent intent = new Intent();
        Bundle bundle = null;
        // When launched from LoginActivity, that screen's intent extras are carried over before
        // loginType is added. For example, launch(ctx, 2) from a LoginActivity keeps its extras
        // and adds loginType=2. From any other context the bundle holds only loginType.
        if (context instanceof LoginActivity) {
            Intent result = ((LoginActivity) context).getIntent();
            if (result != null) {
                bundle = result.getExtras();
            }
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("loginType", loginType);
        intent.setClass(context, LoginPhoneActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
