package app.view;

import com.download.BaseActivity;

import base.BaseView;
import hw.sdk.net.bean.BeanRechargeActivityInfo;
import hw.sdk.net.bean.BeanRechargeInfo;

/**
 * A screen that lists the recharge amounts and pay ways and pays through the recharge presenters
 * (the coin top-up page, the activity recharge sheet).
 */
public interface IRechargeView extends BaseView {

    void showLoaddingView();

    void hideLoaddingView();

    void showEmptyView();

    void showErrorView();

    void bindingData(BeanRechargeInfo info);

    void popLoginDialog();

    BaseActivity getHostActivity();

    void finishActivity();

    void onRechargeSuccess();

    void initRechargeActDialog(BeanRechargeActivityInfo activityInfo);
}
