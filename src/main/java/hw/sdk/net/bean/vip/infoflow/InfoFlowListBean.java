/*
 * Parses one page of article list entries into child InfoFlowListBean items, plus a flag telling
 * whether another page exists. parseJSON reads data.list and data.isExist, and libParse fills one
 * entry's title, id, tip and image fields.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFlowListBean extends HwPublicBean<InfoFlowListBean> {
    public ArrayList<InfoFlowListBean> arrayList;
    public String title;
    public String articleId;
    public String tip2;
    public String imageUrl;
    public String tips1;
    // 1则可继续往下加载数据
    private int isExist;


    @Override
    public InfoFlowListBean parseJSON(JSONObject data) {
        if (data == null) {
            return null;
        }
        super.parseJSON(data);
        if (isSuccess()) {
            JSONObject json = data.optJSONObject("data");
            if (json == null) {
                // A successful response without data gives null, while a failed response gives
                // this.
                return null;
            }
            JSONArray list = json.optJSONArray("list");
            if (list != null && list.length() > 0) {
                arrayList = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject listObj = list.optJSONObject(i);
                    // Elements that are not objects are skipped.
                    if (listObj == null) {
                        continue;
                    } else {
                        InfoFlowListBean bean = new InfoFlowListBean();
                        arrayList.add(bean.libParse(listObj));
                    }
                }
            }
            // A missing isExist becomes -1, so hasMoreData is false unless the server sends
            // exactly 1.
            isExist = json.optInt("isExist", -1);
        }
        return this;
    }

    public boolean hasMoreData() {
        return isExist == 1;
    }

    public boolean isValid() {
        return arrayList != null && arrayList.size() > 0;

    }

    public InfoFlowListBean libParse(JSONObject data) {
        if (data == null) {
            return null;
        }
        title = data.optString("title");
        // The key id fills articleId, tip1 fills tips1 and image fills imageUrl.
        articleId = data.optString("id");
        tip2 = data.optString("tip2");
        imageUrl = data.optString("image");
        tips1 = data.optString("tip1");
        return this;
    }

}
