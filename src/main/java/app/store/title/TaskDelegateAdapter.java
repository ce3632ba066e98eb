/*
 * Builds the task page as a stack of section adapters: sign-in first, then a banner when enabled
 * and available, then for each task type a title followed by its tasks. setTaskData replaces the
 * whole adapter list from a TaskListsBean and then tells every section to refresh.
 */
package app.store.title;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.presenter.TaskCenterPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.AppContext2;
import com.tormedex.task.bean.TaskListsBean;
import com.tormedex.task.bean.TaskListsCellBean;
import com.tormedex.task.bean.TaskTypeBean;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 用途:banner+签到+常规和新手 数据显示
 */
public class TaskDelegateAdapter extends DelegateAdapter {

    private Context context;
    private Fragment fragment;
    private TaskListsBean taskListsBean;
    private ArrayList<MarketingBean.MarketingItem> banners;
    private boolean showBanner;
    private TaskCenterPresenter taskAction;

    public TaskDelegateAdapter(VirtualLayoutManager layoutManager, boolean isAutoExpand, Context context, Fragment fragment, TaskCenterPresenter taskAction, boolean isShowBannerAd) {
        super(layoutManager, isAutoExpand);
        this.context = context;
        this.fragment = fragment;
        this.taskAction = taskAction;
        // Banners are read once, here, from the app-wide marketing bean; later changes there are
        // not picked up.
        MarketingBean marketingBean = AppContext2.getMarketingBean();
        if (marketingBean != null) {
            this.banners = marketingBean.taskBanner;
        }
        this.showBanner = isShowBannerAd;
    }

    /**
     * Notifies each sub-adapter in turn; does nothing when there are none.
     */
    public void notifyItemsChanged() {
        int count = getAdaptersCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                findAdapterByIndex(i).notifyDataSetChanged();
            }
        }
    }


    public void setTaskData(TaskListsBean taskListsBean) {
        this.taskListsBean = taskListsBean;
        // Null or empty input returns after storing it but before setAdapters, so the sections
        // already on screen stay in place.
        if (taskListsBean == null || taskListsBean.taskTypeList == null || taskListsBean.taskTypeList.size() <= 0) {
            return;
        }
        List<DelegateAdapter.Adapter> adapters = buildAdapters(taskListsBean);
        setAdapters(adapters);
        notifyItemsChanged();
    }

    private List<DelegateAdapter.Adapter> buildAdapters(TaskListsBean taskListsBean) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // Sign-in always comes first, even when its cached info is empty.
        adapters.add(new SignInAdapter(context));
        if (this.showBanner) {
            if (banners != null && banners.size() > 0) {
                adapters.add(new TaskBannerAdapter(context, fragment, banners));
            }
        }
        for (int i = 0; i < taskListsBean.taskTypeList.size(); i++) {
            TaskListsCellBean cellBean = taskListsBean.taskTypeList.get(i);
            // Null section entries are skipped instead of producing an empty title.
            if (cellBean != null) {
                addTaskSection(adapters, cellBean);
            }
        }
        return adapters;
    }

    private void addTaskSection(List<DelegateAdapter.Adapter> adapters, TaskListsCellBean cellBean) {
        // The title is added before the empty check, so a section with no tasks still shows its
        // heading.
        adapters.add(new TitleAdapter(context, cellBean.taskTypeName));
        if (cellBean.taskList == null || cellBean.taskList.size() <= 0) {
            return;
        }
        // In the 新手任务 (new-user tasks) section, a first task with id 11 gets its own card and the
        // remaining tasks go to a TaskCellAdapter via subList(1, size), which views the original
        // list; with one task that sublist is empty and the cell section has zero items.
        if ("新手任务".equals(cellBean.taskTypeName)) {
            TaskTypeBean task = cellBean.taskList.get(0);
            if ("11".equals(task.taskId)) {
                adapters.add(new NewReadTaskAdapter(context, fragment, task, taskAction));
                adapters.add(new TaskCellAdapter(context, fragment, cellBean.taskList.subList(1, cellBean.taskList.size()), taskAction));
            } else {
                adapters.add(new TaskCellAdapter(context, fragment, cellBean.taskList, taskAction));
            }
        } else {
            adapters.add(new TaskCellAdapter(context, fragment, cellBean.taskList, taskAction));
        }


    }

}
