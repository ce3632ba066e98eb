package hw.sdk.net.bean.type;

import android.text.TextUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The category page: data.category, a list of first-level categories each holding its
 * second-level ones. jsonObj keeps the whole reply so it can be cached and parsed again.
 */
public class BeanMainType extends HwPublicBean<BeanMainType> {
    public JSONObject jsonObj;
    private ArrayList<BeanMainTypeLeft> categoryList;

    @Override
    public BeanMainType parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            jsonObj = jsonObject;
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("category");
                if (array != null) {
                    categoryList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        BeanMainTypeLeft left = new BeanMainTypeLeft().parseJSON(array.optJSONObject(i));
                        if (left != null) {
                            categoryList.add(left);
                        }
                    }
                }
            }
        }
        return this;
    }

    public ArrayList<BeanMainTypeLeft> getCategoryNameList() {
        return categoryList;
    }

    /**
     * The second-level categories of the first-level category with the same name; null when
     * there is none.
     */
    public ArrayList<BeanMainTypeRight> getCategoryDetailByCategoryName(BeanMainTypeLeft left) {
        if (left == null || categoryList == null) {
            return null;
        }
        for (BeanMainTypeLeft item : categoryList) {
            if (TextUtils.equals(item.categoryName, left.categoryName)) {
                return item.categoryDetail;
            }
        }
        return null;
    }
}
