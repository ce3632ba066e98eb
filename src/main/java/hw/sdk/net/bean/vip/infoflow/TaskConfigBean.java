/*
 * Parses the list of task pages from data.reqJson.pages, each entry becoming a child
 * TaskConfigBean with pageType and titleName. The outer instance holds the children in
 * configBeans. The page-type checks are useful on children, as parseJSON never sets the outer's
 * own pageType. toString returns the saved JSON text.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskConfigBean extends HwPublicBean<TaskConfigBean> {
    public TaskConfigBean() {
        super();
    }

    public String pageType;
    public String titleName;


    public ArrayList<TaskConfigBean> configBeans;

    /**
     * Starts as the whole response text and is replaced by the "data" text once a successful
     * response has data.
     */
    private String jsonStr;

    @Override
    public TaskConfigBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if(json!=null){
            jsonStr = json.toString();
        }
        if (isSuccess()) {
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                jsonStr = jsonData.toString();
                JSONObject jsonObject = jsonData.optJSONObject("reqJson");
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("pages");
                    // configBeans stays null when pages is missing or empty; non-object entries
                    // are skipped because setData returns null for them.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        configBeans = new ArrayList<>();
                        for (int i = 0;i<jsonArray.length();i++) {
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            TaskConfigBean bean = setData(jsonObj);
                            if (bean != null) {
                                configBeans.add(bean);
                            }
                        }
                    }
                }

                return super.parseJSON(json);
            }
        }

        return this;
    }

    private TaskConfigBean setData(JSONObject json) {
        if (json != null) {
            TaskConfigBean bean = new TaskConfigBean();
            bean.pageType = json.optString("pageType");
            bean.titleName = json.optString("titleName");
            return bean;
        }
        return null;
    }

    /**
     * True only when at least one page entry was parsed.
     */
    public boolean isAvaliable() {
        return configBeans != null && configBeans.size() > 0;
    }

    //   pageType:"01":信息流
    //   "02":邀请好友页面
    //   "03"：转发红包页面
    public boolean isInfoFlowPage() {
        return TextUtils.equals(pageType,"01");
    }

    public boolean isHotShare() {
        return TextUtils.equals(pageType,"03");
    }

    public boolean isInviteFriend() {
        return TextUtils.equals(pageType,"02");
    }

    @Override
    public String toString() {
        return jsonStr;
    }
}
