/*
 * Parses one task item and maps its status string to the button's background, text colour and
 * clickability. parseJSON copies the flat fields, then builds the nested watch-video and
 * read-reward beans and a list of NewReadTaskBean entries from the same object.
 */
package com.tormedex.task.bean;

import com.ishugui.R;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务列表(item)
 *
 */
public class TaskTypeBean extends HwPublicBean<TaskTypeBean> {

    public String amount;
    public String taskId;
    public String iconUrl;
    public String taskTitle;
    public String rewardContent;
    public String rewardBgcolor;
    public String rewardContentColor;
    public String status;
    public String statusDesc;
    public String taskDesc;
    public String redirectUrl;
    public String forceLogin;
    /**
     * Read with optLong, so a missing or non-numeric time gives 0.
     */
    public long time;
    public WatchVideoTaskBean watchVideoTask;
    public ReadRewardTaskBean readRewardTask;
    public ArrayList<NewReadTaskBean> newReadTaskList;

    @Override
    public TaskTypeBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        amount = json.optString("amount");
        taskId = json.optString("taskId");
        iconUrl = json.optString("iconUrl");
        taskTitle = json.optString("taskTitle");
        rewardContent = json.optString("rewardContent");
        rewardBgcolor = json.optString("rewardBgcolor");
        rewardContentColor = json.optString("rewardContentColor");
        status = json.optString("status");
        statusDesc = json.optString("statusDesc");
        taskDesc = json.optString("taskDesc");
        redirectUrl = json.optString("redirectUrl");
        forceLogin = json.optString("forceLogin");
        time = json.optLong("time");

        // WatchVideoTaskBean fills its fields only when isSuccess passes and reads them from a
        // nested "data" member, whereas ReadRewardTaskBean reads the object's top level directly.
        watchVideoTask = new WatchVideoTaskBean().parseJSON(json.optJSONObject("watchVideoTask"));
        readRewardTask = new ReadRewardTaskBean().parseJSON(json.optJSONObject("readRewardTask"));

        JSONArray array = json.optJSONArray("newReadTaskList");
        if (array != null) {
            newReadTaskList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    newReadTaskList.add(new NewReadTaskBean().parseJSON(object));
                }
            }
        }
        return this;
    }

    /**
     * Status "80" gives the red background, "90" the solid gray one, and any other value,
     * including an empty one, the gray border.
     */
    public int getButtonBg() {
        int bg = R.drawable.shape_task_item_btn_gray_border;

        if ("80".equals(status)) {
            bg = R.drawable.shape_task_item_btn_red;
        } else if ("90".equals(status)) {
            bg = R.drawable.shape_task_item_btn_gray;
        }
        return bg;
    }


    /**
     * Text is white except for status "10", which is checked apart from getButtonBg, so "10" pairs
     * the gray-border background with color_100_ee3366.
     */
    public int getButtonTextColor() {
        int bg = R.color.color_100_ffffff;

        if ("10".equals(status)) {
            bg = R.color.color_100_ee3366;
        }
        return bg;
    }


    /**
     * Only status "90" disables the button, the same status that getButtonBg gives the solid gray
     * background.
     */
    public boolean isButtonClick() {
        return !"90".equals(status);
    }
}
