/*
 * Adds login and bind actions to LogoutPhoneNumVerifyView. setLayout records the mode and labels
 * the submit button, and onClick handles the get-code and submit taps, passing every other click
 * to the base. Both actions check the phone field and the network before calling the
 * LoginPresenter, and with no presenter set the request is skipped. disable and release forward to
 * the base's verify-button and countdown methods.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.helper.NetworkUtil;
import app.presenter.LoginPresenter;
import app.toast.ToastHelper;

import com.ishugui.R;

/**
 * 填写手机号码并获取验证码登录或绑定手机号的 View：LogoutPhoneNumVerifyView 的输入框与倒计时，
 * 验证码与提交交给 LoginPresenter。
 */
public class LoginPhoneNumVerifyView extends LogoutPhoneNumVerifyView {

    private LoginPresenter loginPresenter;

    /**
     * true logs in (account type 1), false binds the phone to the current user (type 2). Set by
     * setLayout, which the base constructor may call before this class's fields are set up, so
     * it has no initializer.
     */
    private boolean loginMode;

    /**
     * Time of the last accepted get-code tap, used to drop repeated taps.
     */
    private long lastVerifyClickTime;

    public LoginPhoneNumVerifyView(Context context) {
        this(context, null);
    }

    public LoginPhoneNumVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * true for login, false for binding; the button says which.
     */
    @Override
    public void setLayout(boolean loginMode) {
        // The base's setLayout runs first, then the mode is stored and the button label set.
        super.setLayout(loginMode);
        this.loginMode = loginMode;
        Button button = (Button) findViewById(R.id.button_phone_verify_login);
        button.setText(loginMode ? R.string.str_login : R.string.str_bind);
    }

    public void disable() {
        disableVerifyButton();
    }

    public void release() {
        unregisterCountdown();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Both fields are looked up again on each click.
        EditText phoneNumEdit = (EditText) findViewById(R.id.et_phone_num);
        EditText verifyCodeEdit = (EditText) findViewById(R.id.et_phone_verify);
        int i = v.getId();
        if (i == R.id.textview_get_verify) {
            long currentTime = System.currentTimeMillis();
            // Taps within one second of the last accepted one are ignored; taps at 0 ms and 800 ms
            // send one request, and a third at 1500 ms counts again. The time is stored before
            // validation, so a tap rejected for a bad number still starts the window.
            if (currentTime - lastVerifyClickTime > 1000) {
                lastVerifyClickTime = currentTime;
                String phoneNum = phoneNumEdit.getText().toString();
                // The emptiness check trims, but the format check is given the untrimmed text.
                if (TextUtils.isEmpty(phoneNum.trim())) {
                    ToastHelper.showToast("请输入手机号");
                } else if (!isValidPhone(phoneNum)) {
                    ToastHelper.showToast("手机号码格式不正确");
                } else if (!NetworkUtil.getInstance().isNetworkConnected()) {
                    ToastHelper.showToast(R.string.net_work_notuse);
                } else if (loginPresenter != null) {
                    // Spaces are stripped only for the request, after validation.
                    loginPresenter.requestSmsCode(phoneNum.replaceAll(" ", ""));
                }
            }
        } else if (i == R.id.button_phone_verify_login) {
            String phoneNum = phoneNumEdit.getText().toString();
            String phoneAuth = verifyCodeEdit.getText().toString().trim();
            // The code is trimmed before its emptiness check; here the number is only checked for
            // being blank, not for its format.
            if (TextUtils.isEmpty(phoneNum.trim())) {
                ToastHelper.showToast("请输入手机号");
            } else if (TextUtils.isEmpty(phoneAuth)) {
                ToastHelper.showToast("请输入验证码");
            } else if (!NetworkUtil.getInstance().isNetworkConnected()) {
                ToastHelper.showToast(R.string.net_work_notuse);
            } else {
                if (loginPresenter != null) {
                    // Phone login is auth type 1: the number with the code it was sent.
                    loginPresenter.loginOrBindAccount(loginMode ? 1 : 2, 1, phoneNum.replaceAll(" ", ""), phoneAuth);
                }
                // The keyboard is hidden whenever this stage is reached, even with no presenter
                // set.
                hideKeyboard(getContext());
            }
        } else {
            super.onClick(v);
        }
    }
}
