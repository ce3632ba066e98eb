/*
 * Parses the task list response into groups of tasks and looks up one task in them. parseJSON
 * fills taskTypeList from the "data" object only when isSuccess holds, delegating each group to
 * TaskListsCellBean. getOpenTuisongBean then searches those groups for the task with id "14" in
 * the group named "新手任务".
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务列表
 *
 */
public class TaskListsBean extends HwPublicBean<TaskListsBean> {

    public ArrayList<TaskListsCellBean> taskTypeList;

    @Override
    public TaskListsBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject dataObj = json.optJSONObject("data");
            JSONArray array = dataObj.optJSONArray("taskTypeList");
            if (array != null) {
                taskTypeList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        taskTypeList.add(new TaskListsCellBean().parseJSON(object));
                    }
                }
            }
        }
        return this;
    }

    /**
     * False both before a successful parse and when the list came back empty.
     */
    public boolean isValid() {
        return taskTypeList != null && taskTypeList.size() > 0;
    }

    /**
     * Scans every group instead of stopping at the first hit, so if several groups match, the last
     * match wins; returns null when none match or the list is not valid.
     */
    public TaskTypeBean getOpenTuisongBean() {
        TaskTypeBean ttb = null;
        if (isValid()) {
            for (int i = 0; i < taskTypeList.size(); i++) {
                TaskListsCellBean taskListsCellBean = taskTypeList.get(i);
                TaskTypeBean found = getTuisongTaskType(taskListsCellBean);
                if (found != null) {
                    ttb = found;
                }
            }
        }
        return ttb;
    }


    /**
     * Returns the first task with taskId "14" in this group, or null if the group name differs or
     * the group has no tasks.
     */
    private TaskTypeBean getTuisongTaskType(TaskListsCellBean taskListsCellBean) {
        TaskTypeBean ttb = null;
        if ("新手任务".equals(taskListsCellBean.taskTypeName)) {

            if (taskListsCellBean.taskList != null && taskListsCellBean.taskList.size() > 0) {
                for (int i = 0; i < taskListsCellBean.taskList.size(); i++) {
                    TaskTypeBean taskTypeBean = taskListsCellBean.taskList.get(i);
                    if ("14".equals(taskTypeBean.taskId)) {
                        ttb = taskTypeBean;
                        break;
                    }
                }
            }

        }
        return ttb;
    }

}
