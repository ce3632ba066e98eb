/*
 * Parses a TTS plugin's enable flag and its nested info object. isEnable() needs both the flag to
 * equal 1 and an info object to be present.
 */
package hw.sdk.net.bean.tts;

import java.io.Serializable;

import org.json.JSONObject;

public class PluginTts implements Serializable {
    public int isEnable;

    public PluginTtsInfo ttsInfo;

    public PluginTts parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // A missing key reads as 0, which isEnable() treats as disabled.
        isEnable = jsonObject.optInt("isEnable");

        JSONObject object = jsonObject.optJSONObject("ttsInfo");
        ttsInfo = new PluginTtsInfo().parseJSON(object);

        return this;
    }

    public boolean isEnable() {
        return isEnable == 1 && ttsInfo != null;
    }
}
