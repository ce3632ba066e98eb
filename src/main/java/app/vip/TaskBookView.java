package app.vip;

import hw.sdk.net.bean.vip.infoflow.TaskBookDetailBean;

import com.download.BaseActivity;
import base.BaseView;

/**
 * Callbacks for a task-book screen: the detail bean, the host BaseActivity, the error view and
 * request start.
 */
public interface TaskBookView extends BaseView {

    void bindData(TaskBookDetailBean detailBean);

    BaseActivity getHostActivity();

    void showErrorView();

    void requestStart();
}
