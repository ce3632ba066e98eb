package app.vip;

import base.BaseView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowDetailBean;

/**
 * Callbacks for an info-flow detail screen: the detail bean, progress, and no-network state.
 */
public interface InfoFlowDetailView extends BaseView {
    void bindData(InfoFlowDetailBean detailBean);

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoNetView();
}
