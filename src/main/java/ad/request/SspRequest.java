/*
 * Posts a JSON native-ad request for one placement, keyed by the caller's app key and place id.
 * send assembles version, test flag, app block and ad block and posts them with JsonPost through
 * AQuery, creating an AQuery on the app context when none is given. The ad block nests a native
 * section whose asset list asks for a required title, a required image and an optional data field.
 * Each helper catches JSONException and returns what it has built, so a failed put still produces
 * a body that gets posted.
 */
package ad.request;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import app.helper.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SspRequest {
    public static void send(AQuery aq,String appKey,String placeId,
                                           AjaxCallback<String> callback) {

        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("ver","v1.3");
            object.put("is_test",0);
            object.put("app",appInfo(appKey));
            object.put("ad",requestBody(placeId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The post is outside the try block, so it runs even when one of the puts above threw.
        JsonPost.post(aq, "http://ssp.adserver.example/api/reader",object, callback);
    }



    /**
     * The bundle comes from AdSdkConfig.getPackageName2 rather than from the context's package
     * name.
     */
    private static JSONObject appInfo(String appKey){
        JSONObject object = new JSONObject();
        try {
            object.put("app_key",appKey);
            object.put("ver",AdSdkConfig.getVersionName());
            object.put("bundle",AdSdkConfig.getPackageName2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    private static JSONObject titleAsset(){
        JSONObject object = new JSONObject();
        try {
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
            // Sizes come from DensityUtil.dpToPx with the app context, so the pixel values sent
            // vary by device.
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

    /**
     * All three asset objects are added in order 1, 2, 3 even if a put fails partway, since the
     * array is filled after the try.
     */
    private static JSONArray assetList(){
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
     * Ad type is fixed at 3 and only inventory type 6 is offered. Width and height use the same
     * 190 and 130 conversion as the image asset, and is_deeplink is sent as 1.
     */
    private static JSONObject requestBody(String placeId){
        JSONObject object = new JSONObject();
        try {
            object.put("type",3);
            object.put("place_id",placeId);
            object.put("w",DensityUtil.dpToPx(AdSdkConfig.getAppContext(),190));
            object.put("h",DensityUtil.dpToPx(AdSdkConfig.getAppContext(),130));
            JSONArray inventoryTypes = new JSONArray();
            inventoryTypes.put(6);
            object.put("inventory_types",inventoryTypes);
            object.put("native",nativeObject());

            object.put("is_deeplink",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
