package app.vip;

import com.dalreren.recharge.netbean.FreeVipPayRecordBean;

import com.download.BaseActivity;
import base.BaseView;

import java.util.List;

/**
 * Callbacks for a paged VIP payment record list: setVipList delivers FreeVipPayRecordItemBean rows
 * with a hasMore flag, alongside empty, net-error, no-network, load-more and progress states and
 * the host.
 */
public interface VipPayRecordView extends BaseView {

    void setVipList(List<FreeVipPayRecordBean.FreeVipPayRecordItemBean> vipList, boolean hasMore);

    void showNetErrorView();

    void setHasMore(boolean b);

    void showEmptyView();

    void stopLoadMore();

    void showLoadProgress();

    void dismissLoadProgress();

    BaseActivity getActivity();

    void showNoNetView();
}
