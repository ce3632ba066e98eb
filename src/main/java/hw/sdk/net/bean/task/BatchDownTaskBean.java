/*
 * Reads the "taskConfig" object of a server response into a download total shared by all tasks and
 * a list of task items, filling the fields in place and returning itself. Each item copies that
 * shared total when it is parsed. isValid then reports whether a positive total and at least one
 * item were read. The integer task type on each item is read through the is* helpers.
 */
package hw.sdk.net.bean.task;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description 批量下载任务单元
 */

public class BatchDownTaskBean extends HwPublicBean<BatchDownTaskBean> {
    public int downloadTotal;//总需任务次数，即可领取一次奖励的次数
    public ArrayList<BatchDownTaskItem> taskItems;

    @Override
    public BatchDownTaskBean parseJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Without "taskConfig" the fields keep their defaults (0 and null), so isValid returns
            // false.
            JSONObject taskConfig = jsonObject.optJSONObject("taskConfig");
            if (taskConfig == null) {
                return this;
            }
            downloadTotal = taskConfig.optInt("downloadTotal");
            JSONArray tasks = taskConfig.optJSONArray("tasks");
            // The list is created only for a non-empty array, so an empty or missing "tasks"
            // leaves taskItems null rather than empty.
            if (tasks != null && tasks.length() > 0) {
                taskItems = new ArrayList<>();
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject itemJsonObject = tasks.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (itemJsonObject != null) {
                        // parse cannot return null here because itemJsonObject was checked above.
                        BatchDownTaskItem item = new BatchDownTaskItem().parse(itemJsonObject, downloadTotal);
                        taskItems.add(item);
                    }
                }
            }
        }
        return this;
    }

    public boolean isValid() {
        return downloadTotal > 0 && taskItems != null && taskItems.size() > 0;
    }

    public static class BatchDownTaskItem extends HwPublicBean {
        public String taskTitle;//任务名title
        public String taskDesc;//任务描述
        public int taskID;
        public int downloadTotal;//总需任务次数，即可领取一次奖励的次数
        public int isFinishTaskCount = 0;//已完成任务次数
        public int taskType;//1:看视频 ；2：看广告赚钱；3：天天抽奖；4：H5跳转（包含飞机大战等）
        public int downSize;//每次任务奖励下载量
        public int clickCount;//每天重复任务次数
        public String adId;

        //true:看视频
        public boolean isWatchVideo() {
            return taskType == 1;
        }

        public boolean isWatchGetMoney() {
            return taskType == 2;
        }

        //3：天天抽奖
        public boolean isLuckDraw() {
            return taskType == 3;
        }

        //4：H5跳转（包含飞机大战等）
        public boolean isH5Jump() {
            return taskType == 4;
        }

        /**
         * For example, clickCount 3 and isFinishTaskCount 3 gives true. A missing clickCount reads
         * as 0, so the task counts as finished from the start.
         */
        public boolean isFinishToday() {
            return isFinishTaskCount >= clickCount;
        }


        public BatchDownTaskItem parse(JSONObject jsonObject, int total) {
            if (jsonObject != null) {
                taskTitle = jsonObject.optString("taskTitle");
                taskDesc = jsonObject.optString("taskDesc");
                taskType = jsonObject.optInt("taskType");
                downSize = jsonObject.optInt("downSize");
                clickCount = jsonObject.optInt("clickCount");
                // The JSON key is spelled "taskId", while the field is taskID.
                taskID = jsonObject.optInt("taskId");
                adId = jsonObject.optString("adId");
                // The total is not part of the item JSON; it comes from the enclosing taskConfig.
                downloadTotal = total;
            } else {
                return null;
            }
            return this;
        }
    }
}
