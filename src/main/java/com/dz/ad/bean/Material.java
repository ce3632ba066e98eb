/*
 * Fills one ad creative from a flat JSON object. The superclass reads its fields first, then this
 * class copies the numeric id and the text, colour, image and link strings. AdInfo creates these
 * through MaterialListParser.
 */
package com.dz.ad.bean;

import org.json.JSONObject;

public class Material extends PublicBean<Material> {
    public long id;
    public String title;
    public String titleColor;
    public String content;
    public String contentColor;
    public String imgUrl;
    public String url;

    @Override
    public Material parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A null input skips every assignment, so a fresh instance keeps id 0 and null strings.
        if (jsonObject != null) {
            // optLong yields 0 when "id" is missing, and each optString below yields an empty
            // string, not null.
            this.id = jsonObject.optLong("id");
            this.title = jsonObject.optString("title");
            this.titleColor = jsonObject.optString("titleColor");
            this.content = jsonObject.optString("content");
            this.contentColor = jsonObject.optString("contentColor");
            this.imgUrl = jsonObject.optString("imgUrl");
            this.url = jsonObject.optString("url");
        }
        return this;
    }

    @Override
    public String toString() {
        return "Material{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", content='" + content + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
