package hw.sdk.net.bean.type;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A first-level category of the category page, with its second-level categories.
 */
public class BeanMainTypeLeft extends HwPublicBean<BeanMainTypeLeft> {
    public String categoryId;
    public String categoryName;
    //二级分类
    ArrayList<BeanMainTypeRight> categoryDetail;

    /**
     * Reads the category object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanMainTypeLeft parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        categoryId = jsonObject.optString("categoryId");
        categoryName = jsonObject.optString("categoryName");
        JSONArray array = jsonObject.optJSONArray("categoryDetail");
        if (array != null) {
            categoryDetail = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                BeanMainTypeRight right = new BeanMainTypeRight().parseJSON(array.optJSONObject(i));
                if (right != null) {
                    categoryDetail.add(right);
                }
            }
        }
        return this;
    }
}
