package app.view;

import android.app.Activity;

import base.BaseView;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

/**
 * Contract TempletPresenter drives: a section list, loading, empty and no-network states, and
 * getActivity, where null marks the view detached.
 */
public interface TempletView2 extends BaseView {

    void setTempletDatas(List<BeanTempletInfo> list);

    void hideLoading();

    void showNoNetView();

    void showLoadding();

    Activity getActivity();

    void showEmptyView();
}
