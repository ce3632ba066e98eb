package com.tormedex.task;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helper.LoginChecker;
import app.presenter.TaskCenterPresenter;
import app.store.title.TaskDelegateAdapter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.task.bean.TaskListsBean;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.common.loading.RefreshLayout;

import view.TaskCenterView;

/**
 * Tab "福利" of the main screen, the task centre: sign-in, the task banner, the newbie card and
 * the task sections (TaskDelegateAdapter on a VirtualLayoutManager) that TaskCenterPresenter
 * fetches. A task's button goes through TaskJumpUtils; taking gold reloads the list. The list is
 * asked for each time the tab comes into sight and on a pull.
 */
public class TaskListsFragment extends BaseFragment implements TaskCenterView, TaskCenterView.TipView {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StatusView statusView;
    private View loginTip;
    private VirtualLayoutManager layoutManager;
    private TaskDelegateAdapter adapter;
    private TaskCenterPresenter presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_lists, container, false);
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_task);
        recyclerView = view.findViewById(R.id.recyclerview_task);
        statusView = view.findViewById(R.id.statusView_task);
        loginTip = view.findViewById(R.id.layout_task_login_tip);
        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        presenter = new TaskCenterPresenter(this);
    }

    @Override
    protected void loadData(View view) {
        // the list is asked for when the tab comes into sight (onFragmentShow)
        statusView.showLoading();
    }

    @Override
    protected void bindListeners(View view) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestTaskList();
            }
        });
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                statusView.showLoading();
                presenter.requestTaskList();
            }
        });
        view.findViewById(R.id.tv_task_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launch(getContext(), 1);
            }
        });
    }

    /**
     * Back on the tab (from a task, the login or another tab): the tasks' states may have moved.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (adapter != null) {
            setVisible(!LoginChecker.getInstance().isLoggedIn());
        }
        presenter.requestTaskList();
    }

    @Override
    public void onDestroyView() {
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void showNetworkError() {
        refreshLayout.setRefreshing(false);
        if (adapter == null) {
            statusView.showNetError();
        } else {
            showMessage(R.string.ui_base_status_net_error);
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
        statusView.hideLoading();
    }

    @Override
    public void showTaskList(TaskListsBean bean) {
        statusView.showSuccess();
        setVisible(!LoginChecker.getInstance().isLoggedIn());
        if (adapter == null) {
            // The banner section is read from the marketing answer when the adapter is made.
            adapter = new TaskDelegateAdapter(layoutManager, true, getContext(), this, presenter, true);
            recyclerView.setAdapter(adapter);
        }
        adapter.setTaskData(bean);
    }

    @Override
    public void showInvalidData() {
        if (adapter == null) {
            statusView.showEmpty(getString(R.string.free_task_empty));
        }
    }

    @Override
    public void showError() {
        if (adapter == null) {
            statusView.showNetError(getString(R.string.free_task_error));
        } else {
            showMessage(R.string.free_task_error);
        }
    }

    @Override
    public void showLogin() {
        setVisible(true);
        if (adapter == null) {
            statusView.showEmpty(getString(R.string.free_task_login_tip));
        }
    }

    @Override
    public TipView getTipView() {
        return this;
    }

    @Override
    public void setVisible(boolean visible) {
        loginTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gold was taken or a countdown ended: the tasks' states are asked for again.
     */
    @Override
    public void updateGoldState(boolean add, String taskId) {
        presenter.requestTaskList();
    }
}
