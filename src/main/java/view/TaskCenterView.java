package view;

import base.BaseView;

import com.tormedex.task.bean.TaskListsBean;

/**
 * The task centre's screen as TaskCenterPresenter sees it: the task list or why it is missing,
 * the login tip and the result of taking or spending gold.
 */
public interface TaskCenterView extends BaseView {

    void showNetworkError();

    void hideLoading();

    void showTaskList(TaskListsBean bean);

    /**
     * The server answered without tasks.
     */
    void showInvalidData();

    /**
     * The request failed.
     */
    void showError();

    /**
     * The server wants a login for the list.
     */
    void showLogin();

    /**
     * The bar above the list that asks the user to log in.
     */
    TipView getTipView();

    /**
     * A task's gold was taken (add) or spent; taskId names the task (or carries the message).
     */
    void updateGoldState(boolean add, String taskId);

    /**
     * The login tip bar.
     */
    interface TipView {
        void setVisible(boolean visible);
    }
}
