/*
 * Parses a WPS plugin's enable flag and its nested info object. isEnable() needs both the flag to
 * equal 1 and an info object to be present.
 */
package hw.sdk.net.bean.tts;

import java.io.Serializable;

import org.json.JSONObject;

public class PluginWps implements Serializable {
    public int isEnable;

    public PluginWpsInfo wpsInfo;

    public PluginWps parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        isEnable = jsonObject.optInt("isEnable");

        JSONObject object = jsonObject.optJSONObject("wpsInfo");
        // With no "wpsInfo" object, PluginWpsInfo.parseJSON returns null, so isEnable() is false.
        wpsInfo = new PluginWpsInfo().parseJSON(object);

        return this;
    }

    public boolean isEnable() {
        return isEnable == 1 && wpsInfo != null;
    }
}
