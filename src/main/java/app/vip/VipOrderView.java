package app.vip;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;

import com.download.BaseActivity;
import base.BaseView;

/**
 * Callbacks for an order-review screen. setViewOrderInfo receives the payment bean together with
 * the presenter handling it, and finishThisActivity carries whether payment succeeded.
 */
public interface VipOrderView extends BaseView {
    /**
     * 设置查看订单信息
     */
    void setViewOrderInfo(FreeVipPayInfoBean bean, base.BasePresenter presenter);

    /**
     * 夜间模式
     */
    void handleNightMode();

    /**
     * 关闭当前页
     */
    void finishThisActivity(boolean paySucc);

    /**
     * 显示数据错误
     */
    void showDataError();

    BaseActivity getHostActivity();

}
