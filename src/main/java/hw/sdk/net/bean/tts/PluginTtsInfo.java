/*
 * Holds the TTS plugin's version code, package name and download URL read from a JSON object;
 * missing keys become 0 or an empty string, and null input yields null.
 */
package hw.sdk.net.bean.tts;

import java.io.Serializable;

import org.json.JSONObject;

public class PluginTtsInfo implements Serializable {
  public int versionCode;         // 插件版本
  public String packageName;      // 插件包名
  public String downloadUrl;      // 插件下载地址

  public PluginTtsInfo parseJSON(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    versionCode = jsonObject.optInt("versionCode");
    packageName = jsonObject.optString("packageName");
    downloadUrl = jsonObject.optString("downloadUrl");

    return this;
  }
}
