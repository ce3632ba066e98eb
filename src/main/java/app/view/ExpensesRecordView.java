/*
 * Callbacks for a paged expenses list: setVipList delivers ExpensesRecordItemBean rows with a
 * hasMore flag, alongside empty, net-error, no-network, load-more and progress states and the
 * BaseActivity host.
 */
package app.view;

import com.dalreren.recharge.netbean.ExpensesRecordBean;

import com.download.BaseActivity;
import base.BaseView;

import java.util.List;

public interface ExpensesRecordView extends BaseView {

    void setVipList(List<ExpensesRecordBean.ExpensesRecordItemBean> vipList, boolean hasMore);

    void showNetErrorView();

    void setHasMore(boolean b);

    void showEmptyView();

    void stopLoadMore();

    void showLoadProgress();

    void dismissLoadProgress();

    BaseActivity getActivity();

    void showNoNetView();
}
