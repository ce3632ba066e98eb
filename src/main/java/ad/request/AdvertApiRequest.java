/*
 * Posts a JSON ad request carrying an API version, the app's identity and a requested size and
 * count, using AQuery through JsonPost. The app block carries the SDK key and package name; the
 * size block carries the wh and count arguments.
 */
package ad.request;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertApiRequest {

    public static void send(AQuery aq,int style,int wh,int count,
                                          AjaxCallback<String> callback) {
        JSONObject object = new JSONObject();
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        try {
            object.put("apiversion",1);
            object.put("app",appInfo());
            object.put("adsimp",adSize(wh,count));

            // The post sits inside the try, so if building the body throws a JSONException no
            // request is sent and the callback is never called.
            JsonPost.post(aq, "http://api.cferw.com/advertapi.php",object, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed put leaves a partly filled object that is still returned.
     */
    private static JSONObject appInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("appkey",AdSdkConfig.sdkKey);
            object.put("pkgname",AdSdkConfig.getAppContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    private static JSONObject adSize(int size,int count){
        JSONObject object = new JSONObject();
        try {
            object.put("adsz",size);
            object.put("adount",count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
