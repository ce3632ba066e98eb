/*
 * Parses one article's detail into flat string fields. parseJSON checks the envelope and, on
 * success, hands data.article to libParse and returns whatever libParse returns.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class InfoFlowDetailBean extends HwPublicBean<InfoFlowDetailBean> {

    public String title;
    public String content;
    public String day;
    public String intro;
    public String imageUrl;
    public String shareUrl;
    public String articleUrl;


    @Override
    public InfoFlowDetailBean parseJSON(JSONObject data) {
        if (data == null) {
            // A null response gives null rather than an empty bean.
            return null;
        }
        super.parseJSON(data);
        if (isSuccess()) {
            JSONObject json = data.optJSONObject("data");
            JSONObject article = json == null ? null : json.optJSONObject("article");
            // Gives null when data or data.article is absent, whereas a response that is not a
            // success gives this.
            return libParse(article);
        }
        return this;
    }

    public InfoFlowDetailBean libParse(JSONObject data) {
        if (data == null) {
            return null;
        }
        // The key url fills shareUrl, detail fills content and image fills imageUrl; missing keys
        // give empty strings.
        shareUrl = data.optString("url");
        content = data.optString("detail");
        articleUrl = data.optString("article_url");
        intro = data.optString("intro");
        imageUrl = data.optString("image");
        day = data.optString("day");
        title = data.optString("title");
        return this;
    }


    @Override
    public String toString() {
        return "InfoFlowDetailBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", day='" + day + '\'' +
                ", intro='" + intro + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                '}';
    }
}
