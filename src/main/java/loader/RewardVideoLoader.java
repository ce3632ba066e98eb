package loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lanvivio.base.listener.sky.RewardSkyListener;
import com.lanvivio.base.loader.RewardSkyLoader;
import com.lanvivio.base.loadparam.RewardSkyLoadParam;
import com.lanvivio.core.bean.SkyInfoImpl;
import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;
import com.xg.sdk.ad.config.AdSdkConfig;

import app.bid.JsonPost;
import app.request.AdApi;
import app.request.RequestSigner;
import listener.InteractionListener;
import listener.RewardShowListener;
import utils.AdManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DZ reward video (a sky RewardSkyLoader): the app's own video ad of the slot (the load
 * param's position) comes from the app's ad server (command 1136 with sdkId "3", the ad in sky
 * fields) and plays in DzRewardVideoActivity, which tells listener what happens. load() shows the
 * ad as soon as it is there, preload() keeps it for show(). One reward video is on screen at a
 * time: the screen finds its loader through {@link #showing}.
 */
public class RewardVideoLoader extends RewardSkyLoader {

    public static ShowListener showing;

    public RewardSkyListener listener;
    public RewardSkyLoader rewardSky = this;
    private boolean showOnLoad;

    /** No sky API: the ad comes from the app's ad server. */
    public RewardVideoLoader(RewardSkyLoadParam param, RewardSkyListener listener) {
        super(null);
        setLoaderParam(param);
        setListener(listener);
        this.listener = listener;
    }

    @Override
    public void load() {
        showOnLoad = true;
        request();
    }

    @Override
    public void preload() {
        showOnLoad = false;
        request();
    }

    @Override
    public void show() {
        if (!isPreload) {
            load();
            return;
        }
        isPreload = false;
        showing = new ShowListener();
        Activity activity = loaderParam.getContext();
        // the sky views' picture loader
        if (!AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().init(activity.getApplication(), "");
        }
        activity.startActivity(new Intent(activity, DzRewardVideoActivity.class)
                .putExtra("KEY_SKY_INFO", (SkyInfoImpl) skyInfo)
                .putExtra("KEY_VIDEO_URL", skyInfo.getVideo_url())
                .putExtra("KEY_REQUEST_SIZE", loaderParam.getSkySize()));
    }

    @Override
    public String getTag() {
        return "DzRewardVideo";
    }

    private void request() {
        listener.onStartLoad(this);
        JSONObject json = new JSONObject();
        try {
            json.put("locationId", loaderParam.getSkyPosition());
            json.put("sdkId", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = AdApi.getInstance().getQueryParams();
        AjaxCallback<String> cb = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                loaded(data);
            }
        };
        Map<String, String> headers = AdApi.getInstance().getHeaders();
        headers.put("signType", "1");
        headers.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), params + json, 1));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                cb.header(header.getKey(), header.getValue());
            }
        }
        JsonPost.post(new AQuery(AdSdkConfig.getAppContext()), AdApi.buildUrl("1136", params), json, cb);
    }

    private void loaded(String data) {
        JSONObject ad = null;
        try {
            ad = TextUtils.isEmpty(data) ? null : new JSONObject(data).optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ad == null || !"00".equals(ad.optString("status")) || TextUtils.isEmpty(ad.optString("video_url"))) {
            listener.onFail(this, "1", "没有可用的视频广告");
            return;
        }
        setSkyInfo(new Gson().fromJson(ad.toString(), SkyInfoImpl.class));
        isPreload = true;
        if (showOnLoad) {
            show();
        }
    }

    /**
     * Handed to the reward video's screen: its loader, and the course of the download that a tap
     * on the ad starts, which goes to the loader's listener.
     */
    public class ShowListener implements RewardShowListener, InteractionListener {

        public final RewardVideoLoader this$0 = RewardVideoLoader.this;

        @Override
        public void onDownloadStart() {
            listener.onDownloadStart();
        }

        @Override
        public void onDownloadFinish(String path) {
            listener.onDownloadFinish(path);
        }

        @Override
        public void onInstallStart() {
            listener.onInstallStart();
        }

        @Override
        public void onInstalled() {
            listener.onInstalled();
        }

        @Override
        public void onInstallFail() {
            listener.onInstallFail();
        }
    }
}
