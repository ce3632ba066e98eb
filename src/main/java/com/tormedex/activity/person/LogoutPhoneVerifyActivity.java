/*
 * Verifies the bound phone number by SMS before account cancellation. The phone number from the
 * launch intent is shown in LogoutPhoneNumVerifyView, which also receives a LogoutVerifyPresenter
 * so it can send requests. Results come back through the LogoutVerifyView methods, and
 * verifySuccess moves on to LogoutAccountApplyActivity. onDestroy unregisters the view's
 * countdown.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.view.LogoutVerifyView;
import app.presenter.LogoutVerifyPresenter;

import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LogoutPhoneNumVerifyView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanSmsVerifyCode;

public class LogoutPhoneVerifyActivity extends BaseActivity implements LogoutVerifyView {

    private static final String TAG = "LogoutPhoneVerifyActivity";
    private LanviVioCommonTitle title;
    private LogoutPhoneNumVerifyView verifyView;
    private LogoutVerifyPresenter mPresenter;
    /**
     * May be null or empty, because AccountAndSafeActivity passes an empty string when bind info
     * had not loaded.
     */
    private String mPhone;

    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, LogoutPhoneVerifyActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_phone_verify);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        verifyView = (LogoutPhoneNumVerifyView) findViewById(R.id.view_phone_verify);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            mPhone = getIntent().getStringExtra("phone");
        }
        // Created with this activity as its view, then handed to the verify view so that view's
        // actions go through the presenter.
        mPresenter = new LogoutVerifyPresenter(this);
        verifyView.setPhoneText(mPhone);
        verifyView.setLoginPresenter(mPresenter);
    }

    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the verify view's countdown when this screen is destroyed.
        if (verifyView != null) {
            verifyView.unregisterCountdown();
        }
    }

    @Override
    public void disableVerifyView() {
        if (verifyView != null) {
            verifyView.disableVerifyButton();
        }
    }

    @Override
    public void setSmsVerify(BeanSmsVerifyCode smsVerifyCode) {
        if (verifyView != null) {
            verifyView.setSmsVerify(smsVerifyCode);
        }
    }

    @Override
    public void verifySuccess() {
        // Opens the agreement screen without finishing this one, so going back returns here.
        LogoutAccountApplyActivity.launch(this);
    }

    public void verifyCancel() {

    }

}
