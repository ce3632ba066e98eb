package hw.sdk.net.bean.type;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A page of a category's books: data.typeInfo (the category) and data.bookList.
 */
public class BeanMainTypeDetail extends HwPublicBean<BeanMainTypeDetail> {
    public TypeInfo typeInfo;
    public ArrayList<BeanBookInfo> bookList;

    @Override
    public BeanMainTypeDetail parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                typeInfo = new TypeInfo().parseJSON(data.optJSONObject("typeInfo"));
                bookList = JsonListParser.parseBookInfoList(data.optJSONArray("bookList"));
            }
        }
        return this;
    }

    /**
     * The category the books belong to; its tag goes into click statistics.
     */
    public static class TypeInfo implements Serializable {
        private String typeTag;

        /**
         * Null input returns null.
         */
        public TypeInfo parseJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            typeTag = jsonObject.optString("typeTag");
            return this;
        }

        public String getTypeTag() {
            return typeTag;
        }
    }

    /**
     * One filter row of the category detail page.
     */
    public static class DetailItem implements Serializable {
    }
}
