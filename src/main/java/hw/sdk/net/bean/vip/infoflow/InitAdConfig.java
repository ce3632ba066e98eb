/*
 * Reads the splash ad interval in hours from data.reqJson.initAdHours, defaulting to 24.
 */
package hw.sdk.net.bean.vip.infoflow;

import java.io.Serializable;

import org.json.JSONObject;

public class InitAdConfig implements Serializable {

    /**
     * 开屏广告的时间间隔(小时)
     */
    public int initAdHours = 24;

    /**
     * Returns null unless both data and data.reqJson exist, so callers must handle null rather
     * than rely on the field's default.
     */
    public static InitAdConfig parseJSON(JSONObject data) {
        if (data != null) {
            InitAdConfig config = new InitAdConfig();
            JSONObject json = data.optJSONObject("data");
            if (json != null) {
                JSONObject reqJson = json.optJSONObject("reqJson");
                if (reqJson != null) {
                    // A missing or non-numeric key keeps 24.
                    config.initAdHours = reqJson.optInt("initAdHours", 24);
                    return config;
                }
            }
        }
        return null;
    }
}
