package app.view;

import base.BaseView;

import hw.sdk.net.bean.BeanAccountBind;

/**
 * The account and safety screen as AccountBindPresenter sees it.
 */
public interface AccountBindView extends BaseView {

    void showLoaddingView();

    void hideLoaddingView();

    void showEmptyView();

    void showNoNetView();

    void bindData(BeanAccountBind accountBind);

    void popLoginDialog();

    /**
     * A bind went through: type 2 QQ, 3 WeChat, 4 Weibo; uName is the name the server gave back.
     */
    void updateBindStatus(String uName, int type);
}
