package app.vip;

import com.dalreren.recharge.netbean.FreeCoinRecordBean;

import com.download.BaseActivity;
import base.BaseView;

import java.util.List;

/**
 * Callbacks for a paged coin record list: setVipList delivers FreeCoinRecordItemBean rows with a
 * hasMore flag, alongside empty, net-error, no-network, load-more and progress states and the
 * BaseActivity host.
 */
public interface VipRecordView extends BaseView {

    void setVipList(List<FreeCoinRecordBean.FreeCoinRecordItemBean> vipList, boolean hasMore);

    void showNetErrorView();

    void setHasMore(boolean b);

    void showEmptyView();

    void stopLoadMore();

    void showLoadProgress();

    void dismissLoadProgress();

    BaseActivity getActivity();

    void showNoNetView();
}
