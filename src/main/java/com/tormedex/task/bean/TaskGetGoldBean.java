/*
 * Parses a reward response: after the inherited parse, the four result fields are copied from the
 * nested "data" object only when isSuccess reports success.
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 获取视频奖励BEAN（新阅读，看视频，签到）
 */
public class TaskGetGoldBean extends HwPublicBean<TaskGetGoldBean> {

    public String resultMsg;
    public String readRewardAmount;
    public String inviterName;
    public String amount;

    @Override
    public TaskGetGoldBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        // On failure the fields stay null, so callers should check isSuccess before reading them.
        if (isSuccess()) {
            JSONObject data = json.optJSONObject("data");
            resultMsg = data.optString("resultMsg");
            readRewardAmount = data.optString("readRewardAmount");
            inviterName = data.optString("inviterName");
            amount = data.optString("amount");
        }
        return this;
    }
}
