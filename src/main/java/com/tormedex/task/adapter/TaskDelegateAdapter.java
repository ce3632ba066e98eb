/*
 * Assembles the task page from vlayout section adapters. setTaskLists stores the lists, rebuilds
 * the sections through buildAdapters and addTaskSection, installs them and refreshes each one. The
 * order is a sign-in row, then an optional banner, then a title plus task rows for every non-null
 * task type. Banners are read once from VipManager when the adapter is created.
 */
package com.tormedex.task.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.task.bean.TaskListsBean;
import com.tormedex.task.bean.TaskListsCellBean;
import com.tormedex.task.bean.TaskTypeBean;

import d4.VipManager;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import v4.TaskCallback;

public class TaskDelegateAdapter extends DelegateAdapter {

    public Context context;
    public ArrayList<MarketingBean.TaskBannerBean> banners;
    public boolean showBanner;
    public TaskListsBean taskListsBean;
    public Fragment fragment;
    public TaskCallback callback;


    public TaskDelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConstantItemId, Context context, Fragment fragment, TaskCallback callback, boolean showBanner) {
        super(layoutManager, hasConstantItemId);
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        // A later change in the marketing data does not reach this adapter. If no marketing bean
        // exists, banners stays null and no banner section is built.
        MarketingBean marketingBean = VipManager.getMarketingBean();
        if (marketingBean != null) {
            banners = marketingBean.taskBanner;
        }
        this.showBanner = showBanner;
    }


    /**
     * Builds the adapters for the sign-in row, the optional banner and every task section.
     *
     * @param taskListsBean the task lists
     * @return the section adapters
     */
    public final List<Adapter> buildAdapters(TaskListsBean taskListsBean) {
        List<Adapter> result = new LinkedList<>();
        result.add(new TaskSignInAdapter(context));
        if(showBanner) {
            if (banners != null && banners.size() > 0) {
                result.add(new TaskBannerAdapter(context, fragment, banners));
            }
        }
        // taskTypeList must be non-null here; setTaskLists checks that before calling.
        for (int i = 0; i < taskListsBean.taskTypeList.size(); i++) {
            TaskListsCellBean taskListsCellBean = taskListsBean.taskTypeList.get(i);
            if (taskListsCellBean != null) {
                addTaskSection(result, taskListsCellBean);
            }
        }
        return result;
    }

    public void setTaskLists(TaskListsBean taskListsBean) {
        this.taskListsBean = taskListsBean;
        // If the lists are null or empty, the adapters already installed are left as they are.
        if (this.taskListsBean != null && this.taskListsBean.taskTypeList != null && this.taskListsBean.taskTypeList.size() > 0) {
            setAdapters(buildAdapters(this.taskListsBean));
            // Each section is refreshed separately, from the first index to the last.
            notifyAdapters();
        }
    }

    public void notifyAdapters() {
        int adapterCount = getAdaptersCount();
        if (adapterCount > 0) {
            for (int i = 0; i < adapterCount; i++) {
                findAdapterByIndex(i).notifyDataSetChanged();
            }
        }
    }

    public final void addTaskSection(List<Adapter> adapters, TaskListsCellBean taskListsCellBean) {
        // The title row is added even when the section has no tasks.
        adapters.add(new TaskTitleAdapter(context, taskListsCellBean.taskTypeName));
        if (taskListsCellBean.taskList != null && taskListsCellBean.taskList.size() > 0) {
            // The special split applies only when the section name matches this literal and its
            // first task has id "11". Example: four tasks with the first id "11" produce one
            // new-read row for task 0 and an item adapter over tasks 1 to 3, which is three rows.
            if ("新手任务".equals(taskListsCellBean.taskTypeName)) {
                TaskTypeBean newReadTask = taskListsCellBean.taskList.get(0);
                if ("11".equals(newReadTask.taskId)) {
                    adapters.add(new TaskNewReadAdapter(context, fragment, newReadTask, callback));
                    // subList is a view on the section's list and does not copy it.
                    adapters.add(new TaskItemAdapter(context, fragment, taskListsCellBean.taskList.subList(1, taskListsCellBean.taskList.size()), callback));
                } else {
                    adapters.add(new TaskItemAdapter(context, fragment, taskListsCellBean.taskList, callback));
                }
            } else {
                adapters.add(new TaskItemAdapter(context, fragment, taskListsCellBean.taskList, callback));
            }
        }
    }
}
