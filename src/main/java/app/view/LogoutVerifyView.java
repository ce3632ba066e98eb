package app.view;

import base.BaseView;

import hw.sdk.net.bean.BeanSmsVerifyCode;

/**
 * The SMS check before an account cancellation, as LogoutVerifyPresenter sees it.
 */
public interface LogoutVerifyView extends BaseView {

    void setSmsVerify(BeanSmsVerifyCode bean);

    void disableVerifyView();

    void verifySuccess();
}
