/*
 * Parses the result of finishing a task. It sets isFinish when the common part of the response,
 * already parsed by super, reports success, and reads the user's total reading seconds from
 * "data".
 */
package hw.sdk.net.bean.task;

import com.tormedex.lib.utils.ALog;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * Description 完成任务结果
 */

public class FinishTask extends HwPublicBean<FinishTask> {
    public int totalReadDuration;//当前用户总阅读时长 秒
    public boolean isFinish = false;

    @Override
    public FinishTask parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        //super.parseJSON已解析该请求的公共部分
        if (isSuccess()) {
            isFinish = true;
        }
        // Any exception while reading "data" is logged and swallowed, leaving totalReadDuration
        // unchanged.
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                totalReadDuration = data.optInt("totalReadDuration", 0);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return this;
    }
}
