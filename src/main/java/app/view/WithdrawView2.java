package app.view;

import base.BaseView;

import hw.sdk.net.bean.BeanGoWithdrawInfo;

/**
 * Callbacks for a withdraw screen: loading, the withdraw info bean, or an error message.
 */
public interface WithdrawView2 extends BaseView {

    void showLoading();

    void showWithdrawInfo(BeanGoWithdrawInfo goWithdrawInfo);

    void showError(String msg);
}
