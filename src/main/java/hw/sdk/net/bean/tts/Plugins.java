/*
 * Parses the plugin list reply: on success, ttsPlugin and wpsPlugin are built from data.tts and
 * data.wps by their own parsers. Both fields stay null when the reply fails or has no data object.
 */
package hw.sdk.net.bean.tts;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The plugin list: data.tts and data.wps.
 */
public class Plugins extends HwPublicBean<Plugins> {
    public PluginTts ttsPlugin;
    public PluginWps wpsPlugin;

    @Override
    public Plugins parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                ttsPlugin = new PluginTts().parseJSON(data.optJSONObject("tts"));
                wpsPlugin = new PluginWps().parseJSON(data.optJSONObject("wps"));
            }
        }
        return this;
    }
}
