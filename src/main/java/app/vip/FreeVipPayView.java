package app.vip;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;

import com.download.BaseActivity;
import base.BaseView;

/**
 * Callbacks for a VIP payment screen: bind channel data from FreeVipPayInfoBean, refresh, request
 * start, error, empty and normal states, and the host activity.
 */
public interface FreeVipPayView extends BaseView {
    void bindPayChannelData(FreeVipPayInfoBean vipPayInfoBean);

    void refreshData();

    void requestStart();

    void showErrorView();

    void showEmptyView();

    void showView();

    BaseActivity getActivity();
}
