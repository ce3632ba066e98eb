package app.view;

import base.AbsActivity;
import base.BaseView;

import hw.sdk.net.bean.BeanSmsVerifyCode;

/**
 * The phone login and bind screen as LoginPresenter sees it.
 */
public interface LoginPhoneView extends BaseView {

    /**
     * The SMS code was sent: starts the countdown.
     */
    void setSmsVerify(BeanSmsVerifyCode bean);

    /**
     * Blocks asking for another code while the countdown runs.
     */
    void disableVerifyView();

    void loginSuccess();

    void finshSelf();

    /**
     * The screen that hosts the reactivation dialog.
     */
    AbsActivity getCurrentActivity();
}
