package app.vip;

import base.BaseView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

import java.util.ArrayList;

/**
 * Callbacks for an invite-task screen: the invite detail bean and a hot-share list, alongside
 * loading, empty and error states.
 */
public interface TaskInviteView extends BaseView {


    void showLoading();

    void setHotShareList(ArrayList<InfoFlowHotShareBean> freeList);

    void bindInviteDetail(TaskInviteDetailBean detailBean);

    void showEmptyView();

    void showErrorView();
}
