/*
 * Callbacks for a paged coupon list: setVipList delivers CouponItemBean rows with a hasMore flag,
 * alongside empty, net-error, no-network, load-more and progress states and the BaseActivity host.
 */
package app.view;

import com.dalreren.recharge.netbean.CouponListsBean;

import com.download.BaseActivity;
import base.BaseView;

import java.util.List;

public interface VipCouponView extends BaseView {

    void setVipList(List<CouponListsBean.CouponItemBean> vipList, boolean hasMore);

    void showNetErrorView();

    void setHasMore(boolean b);

    void showEmptyView();

    void stopLoadMore();

    void showLoadProgress();

    void dismissLoadProgress();

    BaseActivity getActivity();


    void showNoNetView();
}
