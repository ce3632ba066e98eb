/*
 * Parses a list of task banners from the top-level "taskLoopImg" array into TaskBannerBean
 * entries, keeping the raw response text in listsJson.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListsBannerBean extends HwPublicBean<TaskListsBannerBean> {

    public String listsJson;
    public ArrayList<TaskBannerBean> taskLoopImg;

    public TaskListsBannerBean() {
        super();
    }

    @Override
    public TaskListsBannerBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        // No isSuccess() check is made and "data" is not consulted; null input returns null.
        if (json != null) {
            listsJson = json.toString();
            JSONArray jsonArray = json.optJSONArray("taskLoopImg");
            if (jsonArray != null) {
                // An empty array still yields an empty list, which isValid reports as invalid.
                taskLoopImg = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        taskLoopImg.add(new TaskBannerBean().parseJSON(object));
                    }
                }
            }
            return this;
        } else {
            return null;
        }
    }


    public boolean isValid() {
        return taskLoopImg != null && taskLoopImg.size() > 0;
    }

}
