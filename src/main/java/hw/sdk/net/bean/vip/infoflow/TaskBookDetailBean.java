/*
 * Parses a book's details and chapter text from the response's data object; isAvailable tells
 * whether both arrived.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class TaskBookDetailBean extends HwPublicBean<TaskBookDetailBean> {

    public BeanBookInfo beanBookInfo;
    public String chaptersContents;
    public TaskBookDetailBean() {
        super();
    }

    @Override
    public TaskBookDetailBean parseJSON(JSONObject json) {
        super.parseJSON(json);

        // An unsuccessful response returns null, but a successful one without "data" returns this
        // with both fields null.
        if (isSuccess()) {
            JSONObject jsonObject = json.optJSONObject("data");
            if (jsonObject != null) {
                JSONObject bookObj = jsonObject.optJSONObject("book");
                beanBookInfo = new BeanBookInfo().parseJSON(bookObj);
                chaptersContents = jsonObject.optString("chaptersContents");
            }
        } else {
            return null;
        }

        return this;
    }

    /**
     * Needs a parsed book and non-empty chapter text; optString gives "" for a missing key, which
     * fails here.
     */
    public boolean isAvailable() {
        return beanBookInfo != null && !TextUtils.isEmpty(chaptersContents);
    }
}
