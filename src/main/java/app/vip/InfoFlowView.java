package app.vip;

import base.BaseView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

import java.util.ArrayList;

/**
 * Callbacks for an info-flow screen: the type bean, then list pages flagged by network
 * availability and whether they come from load-more, plus error, empty and loading states.
 */
public interface InfoFlowView extends BaseView {

    void setFlowType(InfoFlowTypeBean infoFlowTypeBean);

    void setFlowList(boolean isHasNet, ArrayList<InfoFlowListBean> freeList, boolean isLoadMore);

    void showErrorView();

    void showEmptyView();

    void showLoading();

    void finishLoading();
}
