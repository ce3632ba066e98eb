package app.view;

import com.download.BaseActivity;

import java.util.List;

import base.BaseView;

import hw.sdk.net.bean.BeanWithdrawRecord;

/**
 * The withdraw records screen as WithdrawRecordPresenter sees it.
 */
public interface WithdrawRecordView extends BaseView {

    BaseActivity getActivity();

    void showLoadProgress();

    void dismissLoadProgress();

    void setHasMore(boolean hasMore);

    /**
     * A page of records; isFirstPage replaces the rows shown, otherwise they are added.
     */
    void setVipList(List<BeanWithdrawRecord.WithdrawRecordItemBean> itemBeans, boolean isFirstPage);

    void showEmptyView();

    void showNoNetView();

    void showNetErrorView();

    void stopLoadMore();
}
