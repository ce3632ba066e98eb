package app.view;

import base.BaseView;

import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanWithdrawInfo;

/**
 * The withdraw home screen as WithdrawPresenter sees it.
 */
public interface WithdrawView extends BaseView {

    void showLoaddingView();

    void hideLoaddingView();

    void showEmptyView();

    void bindingData(BeanWithdrawInfo infoBean);

    void popLoginDialog();

    /**
     * The binding was loaded for a WeChat withdraw; isBinding tells whether WeChat is bound.
     */
    void jumpWxpay(boolean isBinding, BeanAccountBind bindBean);
}
