/*
 * Builds and posts a JSON native-ad request for one placement. Both public entry points forward
 * the same arguments to post, which assembles version, test flag, app, device and ads blocks and
 * sends them with JsonPost through AQuery. The ads block holds a single placement whose native
 * section asks for three assets: a required title, a required image and an optional data field.
 * Each helper catches JSONException and returns whatever it has built, so a failed put yields a
 * partial body that is still sent.
 */
package ad.request;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import app.helper.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobrtbRequest {
    /**
     * Forwards unchanged; the body built by post does not depend on which entry point is used.
     */
    public static void sendPortrait(AQuery aq,String token,int type,int width,int height,
                                           AjaxCallback<String> callback) {

        post(aq,token,type,width,height,callback);
    }

    public static void sendLandscape(AQuery aq,String token,int type,int width,int height,
                              AjaxCallback<String> callback) {

        AdSdkConfig.getSdkTag();
        post(aq,token,type,width,height,callback);
    }


    /**
     * Creates an AQuery on the app context when none is given, and logs the body before posting.
     */
    private static void post(AQuery aq,String token,int type,int width,int height,
                             AjaxCallback<String> callback) {
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("ver","1.4.7");
            // This token field is always sent empty; the placement is identified by place_token
            // inside the ads block.
            object.put("ssp_token","");
            object.put("is_test",0);
            object.put("app",appInfo());
            object.put("device",deviceInfo());
            object.put("ads",adList(token,type,width,height));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLog.log("postXinYI:" + object.toString());
        JsonPost.post(aq, "https://api.mobrtb.com/ad",object, callback);

    }
    /**
     * "ads":[
     {
     "type":...,
     "place_token":"...",
     "w":...,
     "h":...,
     "inventory_types":[1,6],
     "native":"..."
     }
     ]
     */
    private static JSONArray adList(String token,int type,int width,int height){
        // Returns an array with exactly one placement built from the caller's type, token, width
        // and height, plus the fixed inventory types 1 and 6 and the native asset request.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("type",type);
            object.put("place_token",token);
            object.put("w",width);
            object.put("h",height);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(1);
            jsonArray.put(6);
            object.put("inventory_types",jsonArray);
            object.put("native",nativeObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        return array;
    }


    /**
     * Orientation is fixed at 1 for every call, so both entry points send the same device block.
     */
    private static JSONObject deviceInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("orientation",1);
            object.put("os_type","android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The app name is a fixed string; bundle and version come from the running app.
     */
    private static JSONObject appInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("app_token","");
            object.put("name","示例阅读");
            object.put("bundle",AdSdkConfig.getAppContext().getPackageName());
            object.put("ver",AdSdkConfig.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * ad->native -> assets
     {
     "layout": 3,
     "assets": []
     }
     */
    private static JSONObject nativeObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("layout",3);
            object.put("assets",assetList());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * "assets": [
     {
     "id": 1,
     "required": 1,
     "title":...
     },
     {
     "id": 2,
     "required": 1,
     "img": ...,
     },
     {
     "id": 3,
     "required": 0,
     "data": ...,
     }
     ]
     */
    private static JSONArray assetList(){
        // The three asset objects are created first and filled inside one try, so if a put throws,
        // the remaining puts are skipped but all three objects are still added in order 1, 2, 3.
        JSONArray array = new JSONArray();
        JSONObject object1 = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();

        try {

            object1.put("id",1);
            object1.put("required",1);

            object2.put("id",2);
            object2.put("required",1);

            object3.put("id",3);
            object3.put("required",0);


            object2.put("img",imageAsset());
            object1.put("title",titleAsset());
            object3.put("data",dataAsset());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        array.put(object1);
        array.put(object2);
        array.put(object3);
        return array;
    }

    private static JSONObject titleAsset(){
        JSONObject object = new JSONObject();
        try {
            // Title length is capped at 10 in the request.
            object.put("len",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    private static JSONObject imageAsset(){
        JSONObject object = new JSONObject();
        try {
            object.put("type",3);
            // Width and height are 190 and 130 passed through DensityUtil.dpToPx with the app
            // context, so the numbers sent depend on the device's screen.
            object.put("w",DensityUtil.dpToPx(AdSdkConfig.getAppContext(),190));
            object.put("h",DensityUtil.dpToPx(AdSdkConfig.getAppContext(),130));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static JSONObject dataAsset(){
        JSONObject object = new JSONObject();
        try {
            object.put("type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

}
