package hw.sdk.net.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * The common reply envelope: {retCode, retMsg, isExpire, data}. Subclasses read their own part
 * of "data" after calling super.parseJSON.
 */
public class HwPublicBean<T extends HwPublicBean> implements Serializable {
    /**
     * The -1 defaults make a missing retCode read as failure and a missing isExpire read as "not
     * handled".
     */
    private int retCode = -1; //0 成功，非0 失败
    private int isExpire = -1;//0 Token 有效 1 Token 失效  -1 不处理
    private String retMsg; //结果说明

    /**
     * Returns null for null input; otherwise fills the envelope fields and returns this.
     */
    public T parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        retCode = jsonObject.optInt("retCode", -1);
        isExpire = jsonObject.optInt("isExpire", -1);
        retMsg = jsonObject.optString("retMsg");
        return (T) this;
    }

    /**
     * 判断请求是否成功
     */
    public boolean isSuccess() {
        return retCode == 0;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * 判断当前 token 是否失效或需要登录
     * @return true 失效
     */
    public boolean isTokenExpireOrNeedLogin() {
        return isExpire == 1;
    }

    public boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
