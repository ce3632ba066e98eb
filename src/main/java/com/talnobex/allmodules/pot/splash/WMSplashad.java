/*
 * Loads one splash ad. The constructor checks its input, captures a browser user agent once, and
 * posts a head request for the app, position and code ids. The JSON reply picks the route in
 * handlerApiOrSdk: either a self-served API ad through WmApiProcesser, or a third-party processor
 * that chooseSdk builds by reflection from a platform-name map kept in the "config" preferences.
 * If the request itself fails, cache() rebuilds an SdkBean from stored ids and enters chooseSdk
 * directly. Processor callbacks go to the caller's WmAdListener and also drive showAd, ClickAd and
 * errorAd.
 */
package com.talnobex.allmodules.pot.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.ConfigBean;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.HeadRequestBean;
import com.talnobex.allmodules.bean.RequestReportBean;
import com.talnobex.allmodules.bean.SAction;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.pot.apireflush.WmApiProcesser;
import com.talnobex.allmodules.util.CommonFilter;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.GetParams;
import com.talnobex.allmodules.util.SelfApiListener;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.AbstractWMVideoProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.csj.util.SizeSet;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class WMSplashad {

    /**
     * Parsed head reply; it stays null on the cached-fallback path, which makes the video branch
     * and both report methods skip their work.
     */
    private GetHeadData getHeadData;
    private Activity activity;
    private WmAdListener adListener;
    private SharedPreferences sharedPreferences;
    /**
     * Set only on the non-video branches of chooseSdk; when it is null after the switch, splash()
     * is not called.
     */
    private AbstractWMSDKProcessor processer;
    private ViewGroup vg;
    /**
     * Doubles as the name of the preferences file that cache() reads its fallback ids from.
     */
    private String TAG = "WMSplashad";
    /**
     * Key names for the fallback ids; chooseSdk passes them to CommonFilter.keepPosId along with
     * TAG, and cache() reads the same keys.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";
    private String urlParams;
    private String adslotId;
    /**
     * Filled only by showAd's report response; ClickAd sends nothing while it is empty.
     */
    private String requestId;
    /**
     * Both are set in wall-clock milliseconds around the head request, and their difference is
     * sent as both timing values in the reports.
     */
    private long reponseTime, startRequestTime;

    //第一层判断
    public WMSplashad(Activity activity, ViewGroup adsParent, String appId, String posId, String codeId, WmAdListener wmListener) {
        // A null listener ends construction silently, because there would be no way to deliver the
        // failure; only a log line is written.
        if (wmListener == null) {
            Log.d(TAG, "监听器不能为空");
            return;
        }
        adListener = wmListener;
        initWmAdListener(activity, adsParent, appId, posId, codeId);
    }

    //第二层判断处理
    private void initWmAdListener(Activity activity, ViewGroup adsParent, String appId, String posId, String codeId) {
        // Every argument must be non-null; otherwise the failure goes to the already stored
        // listener and no request is made.
        if (activity == null || adsParent == null || appId == null || posId == null || codeId == null) {
            Log.d(TAG, "有必须参数为空");
            if (adListener != null) {
                adListener.onWmAdfailed("有必须参数为空");
            }
            return;
        }
        this.activity = activity;
        this.adslotId = codeId;
        vg = adsParent;
        // Static fields on Constant are shared by every splash instance, so the latest appId
        // replaces the one used before.
        Constant.appId = appId;
        // The user agent is read once per process from a throwaway WebView and cached in
        // Constant.ua; WebView construction needs the UI thread, so this constructor should be
        // called there.
        if (TextUtils.isEmpty(Constant.ua)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            Constant.ua = webSettings.getUserAgentString();
            webView.destroy();
        }

        CommonFilter.removeViewNoKD(adsParent);

        HeadRequestBean headRequestBean = Constant.getHeadBean(appId, posId, codeId);
        Constant.errorLoad(activity);
        // The timestamp is taken just before the post so that it covers the network round trip.
        // Example: start at 1000 and reply at 1350 gives 350.
        startRequestTime = System.currentTimeMillis();
        // The five-second connect timeout sends a slow server into onError, and onError falls back
        // to the cached ids.
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + Constant.getSdkOrApi).content(new Gson().toJson(headRequestBean)).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, int id) {
                if (e != null) {
                    // A null exception would skip the fallback, and the listener would then hear
                    // nothing.
                    cache(e.toString());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                reponseTime = System.currentTimeMillis();

                try {
                    // Malformed JSON is reported through Constant.exReport and ends the load; the
                    // cached ids are not tried in this case.
                    getHeadData = new Gson().fromJson(response, GetHeadData.class);
                } catch (Exception e) {
                    if (e != null) {
                        Constant.exReport(e.toString());
                    }
                    adListener.onWmAdfailed("数据解析错误");
                    return;
                }


                // CommonFilter.isEmpty returns a message when the reply is unusable; any non-empty
                // message is sent to the listener as the failure reason.
                String empty = CommonFilter.isEmpty(getHeadData);
                if (!TextUtils.isEmpty(empty)) {
                    adListener.onWmAdfailed(empty);
                } else {
                    handlerApiOrSdk(appId, posId, adsParent);

                }

            }

        });

    }

    private void cache(String getMessage) {
        // This reads the preferences file named by TAG directly; it is not the "config" file that
        // getSp caches.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String appid = sharedPreferences.getString(SPAPP, "");
        String posid = sharedPreferences.getString(SPPOS, "");
        int platform = sharedPreferences.getInt(PLATFORM, 0);

        // All three stored values are needed: an empty id or a platform of 0 means nothing was
        // kept, so the network error is reported with a "failed:" prefix.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(posid) || platform == 0) {
            if (adListener != null) {
                adListener.onWmAdfailed("failed:" + getMessage);
            }
            return;
        }


        // Only app id, adslot id and platform id are filled in. The adslot video type stays at its
        // default, and getHeadData is null here, so the video branch cannot be chosen.
        GetHeadData.SdkBean sdkBean = new GetHeadData.SdkBean();
        GetHeadData.SdkBean.AppBean appBean = new GetHeadData.SdkBean.AppBean();
        appBean.setAppId(appid);
        GetHeadData.SdkBean.AdslotBean adslotBean = new GetHeadData.SdkBean.AdslotBean();
        adslotBean.setAdslotId(posid);
        GetHeadData.SdkBean.PlatformBean platformBean = new GetHeadData.SdkBean.PlatformBean();
        platformBean.setId(platform);
        sdkBean.setApp(appBean);
        sdkBean.setAdslot(adslotBean);
        sdkBean.setPlatform(platformBean);
        chooseSdk(sdkBean);
    }

    //第三层判断
    private void handlerApiOrSdk(String appId, String posId, ViewGroup adsParent) {
        if (getHeadData == null) {
            adListener.onWmAdfailed("暂无广告");
            return;
        }
        // The way field selects the route: 1 serves the API ad only, 3 lets filtPrecesser order
        // API against SDK, and any other value takes the first SDK entry.
        switch (getHeadData.getWay()) {
            case 1://API
                StringBuilder sb = new StringBuilder();
                sb.append(appId).append(",").append(posId);
                // The API key is "appId,posId", for example "a1,p9". In this route, nextAd ends
                // the load with a failure instead of trying an SDK.
                WmApiProcesser processer = new WmApiProcesser(activity);
                processer.splashApi(activity, adsParent, sb.toString(), adslotId, new SelfApiListener() {
                    @Override
                    public void nextAd() {
                        adListener.onWmAdfailed("暂无广告");
                    }
                }, adListener);
                break;
            case 3:
                if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
                    adListener.onWmAdfailed("暂无广告");
                    return;
                }
                List<GetHeadData.SdkBean> sdk3 = getHeadData.getSdk();
                if (sdk3 == null || sdk3.size() == 0) {
                    adListener.onWmAdfailed("服务器配置出错");
                    return;
                }
                // The code id passed here is the stored adslotId, the same value the constructor
                // received as codeId.
                filtPrecesser(getHeadData, adsParent, appId, posId, adslotId, adListener);
                break;
            default://sdk优先级请求
                if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
                    adListener.onWmAdfailed("暂无广告");
                    return;
                }
                List<GetHeadData.SdkBean> sdk0 = getHeadData.getSdk();
                if (sdk0 == null || sdk0.size() == 0) {
                    adListener.onWmAdfailed("服务器配置出错");
                    return;
                }
                chooseSdk(getHeadData.getSdk().get(0));
                break;
        }
    }

    private void filtPrecesser(GetHeadData getHeadData, ViewGroup adsParent, String appId, String posId, String codeId, WmAdListener adListener) {
        // With priority 1 the API ad goes first and getNextAd falls back to the first SDK entry;
        // otherwise the SDK is used at once and the API is skipped.
        if (getHeadData.getPriority() == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append(appId).append(",").append(posId);
            WmApiProcesser processer = new WmApiProcesser(activity);
            processer.splashApi(activity, adsParent, sb.toString(), codeId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd();
                }
            }, adListener);
        } else {
            if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
                adListener.onWmAdfailed("暂无广告");
                return;
            }
            chooseSdk(getHeadData.getSdk().get(0));
        }
    }

    //处理上一个优先级的错误广告，获取下此请求的信息
    private void getNextAd() {
        // This runs later from the API callback, so it reads the getHeadData field as it is at
        // that time.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            adListener.onWmAdfailed("服务器配置出错");
            return;
        }
        chooseSdk(getHeadData.getSdk().get(0));

    }

    //第四层判断，sdk选择
    private void chooseSdk(GetHeadData.SdkBean sdkBean) {
        // The "config" preferences must already hold a configClass JSON whose platformInfo maps
        // each platform id to one of the three names below. If it is missing, or has no entry for
        // this id, the exception is caught below.
        sharedPreferences = getSp(activity, "config");
        String configClass = sharedPreferences.getString("configClass", "");
        try {
            // This runs before the config is parsed, so it happens even when the parse then fails.
            SAction.INSTANCE.getInstance().bgHandler(activity);
            Gson gson = new Gson();
            ConfigBean configBean = gson.fromJson(configClass, ConfigBean.class);
            HashMap<Integer, String> platformInfo = configBean.getPlatformInfo();
            Object ob = null;
            // Each processor class is loaded by name with a one-Activity constructor. A class that
            // is not in the build throws here and is reported through the catch.
            switch (platformInfo.get(sdkBean.getPlatform().getId())) {
                case "baidu":
                    ob = Class.forName("com.talnobex.bd.BaiduWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    processer = (AbstractWMSDKProcessor) ob;
                    break;
                case "guangdiantong":
                    ob = Class.forName("com.talnobex.gdt.TengxunWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    processer = (AbstractWMSDKProcessor) ob;
                    break;
                case "chuanshanjia":
                    // Video is used only with a parsed server reply that marks video material and
                    // an adslot videoType of 1; otherwise the image splash processor is built.
                    if (getHeadData != null && getHeadData.isVideoMaterial() && sdkBean.getAdslot().getVideoType() == 1) {
                        //视频
                        Class<?> csjVideo = Class.forName("com.talnobex.csj.CSJVideoSDKProcesser");
                        Constructor<?> csjVideoConstructor = csjVideo.getConstructor(Activity.class);
                        playVideo(csjVideoConstructor, sdkBean);
                    } else {
                        ob = Class.forName("com.talnobex.csj.CSJWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                        processer = (AbstractWMSDKProcessor) ob;
                    }
                    break;
                default:
                    adListener.onWmAdfailed("找不到符合类型的广告");
                    break;
            }
            // The chosen ids are handed on for the cached fallback, even after the default branch
            // has already reported a failure.
            CommonFilter.keepPosId(activity.getApplicationContext(), sdkBean, TAG, SPAPP, SPPOS, PLATFORM);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is put ahead of the message, and errorAd then sends the -1 report
            // when a server reply exists.
            adListener.onWmAdfailed(e.toString()+"配置错误,请联系运营");
            errorAd();
        }

        if (processer != null) {


            // The ids come from the chosen SdkBean, not from the constructor arguments, so on the
            // fallback path the stored ids are used.
            processer.splash(activity, vg, Constant.getAppId(sdkBean), Constant.getPosId(sdkBean), new WmAdCommonListener() {

                @Override
                public void onWmAdClick() {
                    adListener.onWmAdClick();
                    // The caller is told first; the click report is sent only if showAd has
                    // already received a requestId.
                    ClickAd();

                }

                @Override
                public void onWmAdDismissed() {
                    adListener.onWmAdDismissed();
                }

                @Override
                public void onWmAdPresent() {
                    // The report starts before the caller is told, but it runs asynchronously, so
                    // onWmAdPresent does not wait for it.
                    showAd();
                    adListener.onWmAdPresent();
                }

                @Override
                public void onWmAdfailed(String err) {
                    adListener.onWmAdfailed(err);
                    errorAd();
                }
            });
        }
    }


    /**
     * The video player is not given a container view; the processor gets only the ids, an
     * orientation and the listener.
     */
    private void playVideo(Constructor constructor, GetHeadData.SdkBean sdkBean) {
        //开启视频广告
        try {
            // SizeSet.DIRECTION is a static value set elsewhere in the process. Any value other
            // than 1 or 2 ends the video load before the processor is constructed.
            int DIRECTION = SizeSet.DIRECTION;
            if (DIRECTION != 1 && DIRECTION != 2) {
                adListener.onWmAdfailed("视频方向错误");
                return;
            }

            Object ob = constructor.newInstance(activity);
            AbstractWMVideoProcessor abstractWMVideoProcessor = (AbstractWMVideoProcessor) ob;
            // Video callbacks go straight to the caller and send no show, click or error reports.
            abstractWMVideoProcessor.playVideo(Constant.getAppId(sdkBean), Constant.getPosId(sdkBean), DIRECTION, new WmAdCommonListener() {
                @Override
                public void onWmAdClick() {
                    adListener.onWmAdClick();
                }

                @Override
                public void onWmAdDismissed() {
                    adListener.onWmAdDismissed();
                }

                @Override
                public void onWmAdPresent() {
                    adListener.onWmAdPresent();
                }

                @Override
                public void onWmAdfailed(String err) {
                    adListener.onWmAdfailed(err);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            adListener.onWmAdfailed(e.toString());
        }

    }

    private SharedPreferences getSp(Context context, String sp) {

        // The first call fixes the file; after that, the sp argument is ignored and the cached
        // instance is returned.
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private void showAd() {
        // no server response when the ad came from the cached configuration
        if (getHeadData == null || getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            return;
        }
        // "1" marks a shown ad. Both timing arguments are the same head-request latency, for
        // example 350 for a reply at 1350 after a start at 1000.
        urlParams = GetParams.getParams(adslotId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), reponseTime - startRequestTime, reponseTime - startRequestTime);
        OkHttpUtils.get().url(Constant.getRequestReport + urlParams).build().execute(new GenericsCallback<RequestReportBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("errorshowAd", "onError: " + e);
            }

            @Override
            public void onResponse(RequestReportBean response, int id) {
                if (response != null) {
                    // The show report is chained inside this callback because it needs the
                    // requestId that the request report returns.
                    requestId = response.getRequestId();
                    //展现上报
                    OkHttpUtils.get().url(Constant.getShowReport + requestId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
                }
            }
        });
    }

    private void ClickAd() {
        // An empty requestId means the request report has not answered yet, or failed, so the
        // click is not reported.
        if (!TextUtils.isEmpty(requestId)) {

            OkHttpUtils.get().url(Constant.getClickReport + requestId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {

                }
            });
        }

    }

    private void errorAd() {

        // Without an adslotId the constructor stopped before any request, so there is nothing to
        // report.
        if (TextUtils.isEmpty(adslotId)) {
            return;
        }
        Log.d(TAG, "errorAd: ");
        if (getHeadData == null || getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            return;
        }
        // Built like showAd's report, but with "-1" for a failed ad. The response is ignored, and
        // no requestId is stored from it.
        urlParams = GetParams.getParams(adslotId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), reponseTime - startRequestTime, reponseTime - startRequestTime);
        OkHttpUtils.get().url(Constant.getRequestReport + urlParams).build().execute(new GenericsCallback<RequestReportBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(RequestReportBean response, int id) {

            }
        });
    }
}
