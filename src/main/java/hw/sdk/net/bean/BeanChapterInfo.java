package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * One chapter of a book's catalog or of its free-reading content.
 */
public class BeanChapterInfo extends HwPublicBean<BeanChapterInfo> {
    public String chapterId;
    public String chapterName;
    //章节内容下载地址
    public String chapterUrl;
    //0 免费 1 收费
    public String isCharge;

    /**
     * Reads the chapter object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanChapterInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        chapterId = jsonObject.optString("chapterId");
        chapterName = jsonObject.optString("chapterName");
        chapterUrl = jsonObject.optString("chapterUrl");
        isCharge = jsonObject.optString("isCharge");
        return this;
    }
}
