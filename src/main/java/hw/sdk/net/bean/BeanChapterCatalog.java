/*
 * Reads the envelope, then the chapter list in data.chapterList through JsonListParser.
 */
package hw.sdk.net.bean;

import app.util.JsonListParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A page of a book's chapter catalog: data.chapterList.
 */
public class BeanChapterCatalog extends HwPublicBean<BeanChapterCatalog> {
    public ArrayList<BeanChapterInfo> chapterInfoList;

    @Override
    public BeanChapterCatalog parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The list is read only when retCode is 0 and data is an object; otherwise chapterInfoList
        // stays null. Null input returns this with retCode -1, not null.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                chapterInfoList = JsonListParser.parseChapterList(data.optJSONArray("chapterList"));
            }
        }
        return this;
    }
}
