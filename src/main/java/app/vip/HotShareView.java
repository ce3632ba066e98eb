package app.vip;

import base.BaseView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

import java.util.ArrayList;

/**
 * Callbacks for a hot-share list: loading, the bean list, and empty and error states.
 */
public interface HotShareView extends BaseView {


    void showLoading();

    void setHotShareList(ArrayList<InfoFlowHotShareBean> freeList);

    void showEmptyView();

    void showErrorView();
}
