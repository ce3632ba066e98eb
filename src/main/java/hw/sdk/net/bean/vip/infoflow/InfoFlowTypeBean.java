/*
 * Parses the list of article categories into child beans with a name and an id. The bean is
 * Parcelable, so it can be passed through an Android Parcel. The container from parseJSON holds
 * indexBeans and the full response text. writeToParcel and the Parcel constructor carry
 * indexBeans, articleType and typeName, but not the json text.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.os.Parcel;
import android.os.Parcelable;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFlowTypeBean extends HwPublicBean<InfoFlowTypeBean> implements Parcelable {

    public static final Creator<InfoFlowTypeBean> CREATOR = new Creator<InfoFlowTypeBean>() {
        @Override
        public InfoFlowTypeBean createFromParcel(Parcel in) {
            return new InfoFlowTypeBean(in);
        }

        @Override
        public InfoFlowTypeBean[] newArray(int size) {
            return new InfoFlowTypeBean[size];
        }
    };
    public ArrayList<InfoFlowTypeBean> indexBeans;
    public String typeName, articleType;
    public String json;

    @Override
    public InfoFlowTypeBean parseJSON(JSONObject data) {
        super.parseJSON(data);
        if (isSuccess()) {
            // Stores the full response in the json field; the local variable named json on the
            // next line shadows that field for the rest of the method.
            json = data.toString();
            JSONObject json = data.optJSONObject("data");
            if (json == null) {
                // Missing data returns null, even though the json field was already set on this
                // instance.
                return null;
            }
            JSONArray types = json.optJSONArray("types");
            if (types != null && types.length() > 0) {
                indexBeans = new ArrayList<>();
                for (int i = 0, length = types.length(); i < length; i++) {
                    JSONObject object = types.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    indexBeans.add(new InfoFlowTypeBean().libParse(object));
                }
            }
        }
        return this;
    }

    public InfoFlowTypeBean libParse(JSONObject data) {
        // name fills typeName and id fills articleType; missing keys give empty strings.
        typeName = data.optString("name");
        articleType = data.optString("id");
        return this;
    }

    public boolean isValid() {
        return indexBeans != null && indexBeans.size() > 0;
    }

    public InfoFlowTypeBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the Parcel constructor; the child list is written through
        // each child's own writeToParcel.
        parcel.writeTypedList(indexBeans);
        parcel.writeString(articleType);
        parcel.writeString(typeName);
    }

    protected InfoFlowTypeBean(Parcel in) {
        // Reads the list, then articleType, then typeName, mirroring writeToParcel; changing the
        // order on one side only would swap the two strings.
        indexBeans = in.createTypedArrayList(InfoFlowTypeBean.CREATOR);
        // same order as writeToParcel
        articleType = in.readString();
        typeName = in.readString();
    }
}
