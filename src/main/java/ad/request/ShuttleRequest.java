/*
 * Posts a JSON ad request for one ad spot, signed with a hash of the app id, app key and request
 * time. send and sendFallback both forward to post unchanged; post builds the body, logs it and
 * sends it through JsonPost, creating an AQuery on the app context when none is given.
 */
package ad.request;

import android.text.TextUtils;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.HashUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleRequest {


    public static void send(AQuery aq,String appid,String appkey,String posId,
                                          AjaxCallback<String> callback) {

        post(aq,appid,appkey,posId,callback);
    }

    public static void sendFallback(AQuery aq,String appid,String appkey,String posId,
                            AjaxCallback<String> callback) {

        post(aq,appid,appkey,posId,callback);
    }


    public static void post(AQuery aq,String appid,String appkey,String posId,
                            AjaxCallback<String> callback){
        JSONObject object = new JSONObject();
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        try {

            long time = System.currentTimeMillis();
            object.put("version","2.0");
            // The same millisecond value, as a string, is used for the time field and for the
            // signature, so the two always match.
            object.put("time",time+"");
            object.put("token",sign(appid,appkey,time+""));
            object.put("reqid",requestId());
            object.put("appid",appid);
            object.put("appver",AdSdkConfig.getVersionName());
            object.put("adspotid",posId);
            object.put("impsize",1);
            object.put("os",2);

            AdLog.log("jsonObject:" + object);

            JsonPost.post(aq, "http://a.sellbuyads.net/shuttle",object, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hashes appId, appkey and time concatenated in that order; if any of them is null or empty,
     * no hash is computed and the token is an empty string.
     */
    private static String sign(String appId,String appkey,String time){
        String token = "";
        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(time)){
            String input = appId + appkey + time;
            token = HashUtils.hash(input);
        }
        return token;

    }




    /**
     * A random UUID with its four hyphens removed, so 36 characters become 32.
     */
    private static String requestId(){
        UUID uuid=UUID.randomUUID();
        String str = uuid.toString();
        String uuidStr=str.replace("-", "");
        return uuidStr;
    }
}
