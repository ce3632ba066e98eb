/*
 * Holds one entry of a task's new-read list, filled from a JSON object by parseJSON, and derives
 * two flags from the status string read there.
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 新阅读视频相关
 *
 */
public class NewReadTaskBean extends HwPublicBean<NewReadTaskBean> {

    public String newReadContent;
    public String newReadStatus;

    @Override
    public NewReadTaskBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        newReadContent = json.optString("newReadContent");
        newReadStatus = json.optString("newReadStatus");
        return this;
    }

    /**
     * True for every status other than "1100", including the empty status that optString gives for
     * a missing key.
     */
    public boolean isCompleteing() {
        return !"1100".equals(newReadStatus);
    }

    public boolean isComplete() {
        return "1102".equals(newReadStatus);
    }
}
