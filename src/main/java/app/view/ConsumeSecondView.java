/*
 * Callbacks a presenter uses to drive a paged list of ConsumeSecondBean rows: page delivery with a
 * hasMore flag, empty and no-network states, load-more and progress control, host Activity and
 * finish.
 */
package app.view;

import android.app.Activity;

import base.BaseView;

import hw.sdk.net.bean.consume.ConsumeSecondBean;

import java.util.List;

public interface ConsumeSecondView extends BaseView {

    void setBookConsumeSum(List<ConsumeSecondBean> consumeList, boolean hasMore);

    void showNoDataView();

    void setHasMore(boolean hasMoreData);

    void showNoNetView();

    void stopLoadMore();

    void showLoadProgress();

    void dismissLoadProgress();

    Activity getActivity();

    void showAllTips();

    void finish();
}
