/*
 * Parses one task group: its name and a TaskTypeBean for each object in its taskList array.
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
public class TaskListsCellBean extends HwPublicBean<TaskListsCellBean> {

    public String taskTypeName;
    public ArrayList<TaskTypeBean> taskList;

    @Override
    public TaskListsCellBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        taskTypeName = json.optString("taskTypeName");
        JSONArray array = json.optJSONArray("taskList");
        // taskList stays null when the array is absent, and entries that are not JSON objects are
        // skipped, so callers must null-check before iterating.
        if (array != null) {
            taskList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    taskList.add(new TaskTypeBean().parseJSON(object));
                }
            }
        }
        return this;
    }
}
