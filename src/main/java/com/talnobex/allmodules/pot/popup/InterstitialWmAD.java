/*
 * Loads one interstitial ad for a position. It posts a header request, parses the reply and picks
 * either an API-served ad (wmAd, built by WmApiProcesser) or a third-party SDK processor
 * (processer) that is created by reflection from a platform id. Call order: construct, set the
 * listener, call LoadAd, then showAd once the listener reports a load. showAd, closeAd and
 * destroyAd forward to whichever backend is set and do nothing while no listener is set. When the
 * request fails, it retries through SDK ids saved in SharedPreferences, and it reports show, click
 * and error events to stats endpoints.
 */
package com.talnobex.allmodules.pot.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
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
import com.talnobex.allmodules.ssp.interstitial.WMSelfInterstitialAd;
import com.talnobex.allmodules.util.CommonFilter;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.GetParams;
import com.talnobex.allmodules.util.SelfApiListener;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

import java.util.List;

import okhttp3.Call;

public class InterstitialWmAD {
    private String TAG = "InterstitialWmAD";
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    /**
     * These three strings are the preferences file name and keys that cache reads. chooseSdk
     * passes the same values to CommonFilter.keepPosId.
     */
    private String PLATFORM = "PLATFORM";

    /**
     * The two timestamps are taken around the header request, and their difference is sent as
     * latency in the show and error reports.
     */
    private long startRequestTime;
    private long reponseTime;
    private Activity activity;
    private String posId;
    private GetHeadData getHeadData;
    private AbsInterstitialADListener listener;
    private Gson gson;
    private HeadRequestBean headRequestBean;
    /**
     * At most one of processer and wmAd drives the current ad. chooseSdk clears both before
     * choosing, and the API paths set processer to null.
     */
    private AbstractWMPopupSDKProcessor processer;
    private WMSelfInterstitialAd wmAd;
    private String appToken;
    private String appSign;
    private SharedPreferences sharedPreferences;
    /**
     * requestId is only filled in by the show report's response, and clickUpload needs it.
     */
    private String requestId;
    private String urlParams;

    public InterstitialWmAD(Activity activity, String appToken, String appSign, String posId) {
        initWmAdListener(activity, appToken, appSign, posId);
    }

    /**
     * When called from the constructor, no listener has been set yet, so a missing argument is
     * only logged and every field stays unset.
     */
    private void initWmAdListener(Activity activity, String appToken, String appSign, String posId) {
        if (activity == null || appToken == null || appSign == null || posId == null) {
            Log.d(TAG, "有必须参数为空");
            if (listener != null)
                listener.onNoAd("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.appToken = appToken;
        this.appSign = appSign;
        // Stores the token in a process-wide field, so the last instance built sets the app id
        // that other Constant helpers see.
        Constant.appId = appToken;
        // The user agent is read once per process from a throwaway WebView, which is destroyed
        // straight away to free it.
        if (TextUtils.isEmpty(Constant.ua)) {
            WebView webView = new WebView(activity);
            Constant.ua = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        headRequestBean = Constant.getHeadBean(appToken, appSign, posId);
        gson = new Gson();

        Constant.errorLoad(activity);
    }

    /**
     * Both backends are checked because either path may have created the ad.
     */
    public void destroyAd() {
        if (listener == null) {
            Log.d(TAG, "closeAd: 未初始化");
            return;
        }
        if (wmAd != null) {
            wmAd.destroy();
        }
        if (processer != null) {
            processer.destroyAd();
        }
    }

    /**
     * The header bean is rebuilt if missing, so LoadAd can be called again on the same instance.
     */
    public void LoadAd() {
        if (headRequestBean == null)
            headRequestBean = Constant.getHeadBean(appToken, appSign, posId);
        startRequestTime = System.currentTimeMillis();
        // Sends the header bean as JSON with a 5 s connect timeout. The reply decides between the
        // API path and the SDK path.
        OkHttpUtils.postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(
                        gson.toJson(headRequestBean)
                )
                .build()
                .connTimeOut(5000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error it does not report no-ad at once; it first tries the
                        // SDK ids cached from an earlier run.
                        cache(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            getHeadData = gson.fromJson(response, GetHeadData.class);
                            // The response time is only set when parsing succeeds, so the reported
                            // latency covers a request that returned usable data.
                            reponseTime = System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null)
                                Constant.exReport(e.toString());
                            if (listener != null) {
                                listener.onNoAd("数据解析错误");
                            }
                            return;
                        }

                        // CommonFilter.isEmpty returns a non-empty reason when the reply must be
                        // rejected, and that reason is passed on as the no-ad message.
                        String filtRules = CommonFilter.isEmpty(getHeadData);
                        if (!TextUtils.isEmpty(filtRules)) {
                            listener.onNoAd(filtRules);
                            return;
                        }
                        handlerApiOrSdk(appToken, appSign);
                    }
                })
        ;
    }

    public void setAbsInterstitialADListener(AbsInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Calling it before a load has finished leaves both backends null, so nothing happens.
     */
    public void showAd() {
        if (listener == null) {
            Log.d(TAG, "closeAd: 未初始化");
            return;
        }
        if (wmAd != null) {
            wmAd.showAd();
        }
        if (processer != null) {
            processer.showAd();
        }

    }

    public void closeAd() {
        if (listener == null) {
            Log.d(TAG, "closeAd: 未初始化");
            return;
        }
        if (wmAd != null) {
            wmAd.onDismiss();
        }
        if (processer != null) {
            processer.closeAd();
        }
    }

    /**
     * canme from onresponce
     * 判断执行sdk埋点还是api埋点
     * 判断过滤行为
     *
     * @param appId
     * @param appSign
     */
    private void handlerApiOrSdk(final String appId, final String appSign) {
        // way 3 mixes API and SDK by priority, way 1 uses the API only, and any other value uses
        // the first SDK entry. For example, way 2 with a one-element sdk list calls chooseSdk on
        // that element.
        int way = getHeadData.getWay();
        List<GetHeadData.SdkBean> sdkBeanList = getHeadData.getSdk();
        switch (way) {
            case 3:
                if (sdkBeanList == null || sdkBeanList.size() == 0) {
                    listener.onNoAd("服务器配置出错");
                    break;
                }

                filtPrecesser(getHeadData, appId, appSign, posId);
                break;

            case 1:
                StringBuilder cachedApi = new StringBuilder();
                // The API processor takes the credentials as one comma-joined string, for example
                // "tok,sig".
                cachedApi.append(appId).append(",").append(appSign);
                wmAd = new WmApiProcesser(activity).topupApi(cachedApi.toString(), posId,
                        new SelfApiListener() {
                            // On the API-only path there is no SDK to fall back to, so an empty
                            // API result ends in no-ad.
                            @Override
                            public void nextAd() {
                                if (listener != null)
                                    listener.onNoAd("暂无广告");
                            }
                        }, listener);
                wmAd.loadAd();
                processer = null;
                break;

            default://sdk
                if (sdkBeanList == null || sdkBeanList.size() == 0) {
                    if (listener != null)
                        listener.onNoAd("服务器配置出错");
                } else {//内层至少一个
                    chooseSdk(getHeadData.getSdk().get(0));
                }
                break;
        }
    }

    /**
     * 当优先级为1时，走api处理器，
     * 否则走sdk
     *
     * @param headData
     */
    private void filtPrecesser(GetHeadData headData, String appToken, String appSign, String posId) {
        // With priority 1 the API ad is tried first, and its nextAd callback falls back to the
        // first SDK entry through getNextAd. Any other priority goes straight to that SDK entry.
        if (headData.getPriority() == 1) {
            StringBuilder cachedApi = new StringBuilder();
            cachedApi.append(appToken).append(",").append(appSign);
            wmAd = new WmApiProcesser(activity).topupApi(cachedApi.toString(), posId,
                    new SelfApiListener() {
                        @Override
                        public void nextAd() {
                            getNextAd();
                        }
                    }, listener);
            wmAd.loadAd();
            processer = null;
        } else {
            // Reads the field instead of headData; handlerApiOrSdk passes that same object.
            chooseSdk(getHeadData.getSdk().get(0));
        }
    }

    /**
     * 取第一个sdk配置加载广告
     */
    private void getNextAd() {
        List<GetHeadData.SdkBean> os;
        os = getHeadData.getSdk();
        // The list is checked again here because this runs later, from the API callback.
        if (os == null || os.size() == 0) {
            if (listener != null)
                listener.onNoAd("服务器配置出错");
        } else {
            chooseSdk(os.get(0));
        }
    }

    /**
     * can from onResponse handler Method
     * 判断sdk类型，并赋值给抽象类，进行加载广告
     *
     * @param sdkBean 1接口返回实体
     */
    private void chooseSdk(GetHeadData.SdkBean sdkBean) {
        // Both backends are cleared first, so a failed choice leaves showAd, closeAd and destroyAd
        // with nothing to forward to.
        wmAd = null;
        processer = null;
        sharedPreferences = getSp(activity, "config");
        // The platform config is a JSON ConfigBean stored under "configClass". If it is absent,
        // Gson returns null for the empty string, the next lines throw, and the catch reports the
        // config error.
        String configString = sharedPreferences.getString("configClass", "");
        try {
            ConfigBean configBean = gson.fromJson(configString, ConfigBean.class);

            SAction.INSTANCE.getInstance().bgHandler(activity);
            // The SDK entry's numeric platform id is looked up in the config's platform info to
            // get a platform name, which chooses the processor class.
            switch (configBean.getPlatformInfo().get(sdkBean.getPlatform().getId())) {
                case "baidu":
                    // Processors are created by class name through their Activity constructor, so
                    // a platform's module only has to be on the classpath when it is configured. A
                    // missing class lands in the catch.
                    processer = (AbstractWMPopupSDKProcessor) Class.forName("com.talnobex.bd.BaiduWMPopupSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    break;

                case "guangdiantong":
                    processer = (AbstractWMPopupSDKProcessor) Class.forName("com.talnobex.gdt.TengxunWMPopupSDKProcesser").getConstructor(Activity.class).newInstance(activity);

                    break;

                case "chuanshanjia":
                    processer = (AbstractWMPopupSDKProcessor) Class.forName("com.talnobex.csj.CSJWMPopupSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    break;
                default:
                    listener.onNoAd("找不到符合类型的广告");
            }

            // Runs whatever branch matched, so the ids are kept even when no processor was found.
            CommonFilter.keepPosId(activity.getApplicationContext(), sdkBean, TAG, SPAPP, SPPOS, PLATFORM);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onNoAd("配置错误");
        }
        if (processer != null) {
            // The wrapper listener adds reporting around the caller's listener. A failed load is
            // forwarded and then reported as an error, an open reports the show before forwarding,
            // and a click is forwarded and then reported.
            processer.topup(Constant.getAppId(sdkBean), Constant.getPosId(sdkBean), new AbsInterstitialADListener() {
                @Override
                public void onNoAd(String adError) {
                    listener.onNoAd(adError);
                    errorAd();
                }

                @Override
                public void onAdOpen() {
                    showUpload();
                    listener.onAdOpen();
                }

                @Override
                public void onAdDismiss() {
                    listener.onAdDismiss();
                }

                @Override
                public void onADClicked() {
                    listener.onADClicked();
                    clickUpload();
                }

                @Override
                public void onReceive() {
                    listener.onReceive();
                }
            });
            wmAd = null;
            // The processor is loaded only after topup has given it the app id, slot id and
            // listener.
            processer.loadAd();
        }
    }

    /**
     * Runs from the failed header request. A platform id of 0 or an empty app or slot id means
     * nothing was saved, and the network error is passed on as no-ad.
     */
    private void cache(String exceoption) {
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String sdkKeepAppId = sp.getString(SPAPP, "");
        String sdkKeepPosId = sp.getString(SPPOS, "");
        int sdkKeepPlatformId = sp.getInt(PLATFORM, 0);
        if (TextUtils.isEmpty(sdkKeepAppId) || TextUtils.isEmpty(sdkKeepPosId) || sdkKeepPlatformId == 0) {
            if (listener != null)
                listener.onNoAd("failed:" + exceoption);
        } else {
            // Rebuilds a minimal SdkBean from the saved values. For example, app "A", slot "P" and
            // platform 2 give an entry with those three fields, which goes through chooseSdk like
            // a server entry.
            GetHeadData.SdkBean sdkBean = new GetHeadData.SdkBean();
            GetHeadData.SdkBean.AppBean appBean = new GetHeadData.SdkBean.AppBean();
            appBean.setAppId(sdkKeepAppId);
            GetHeadData.SdkBean.AdslotBean adslotBean = new GetHeadData.SdkBean.AdslotBean();
            adslotBean.setAdslotId(sdkKeepPosId);
            GetHeadData.SdkBean.PlatformBean platformBean = new GetHeadData.SdkBean.PlatformBean();
            platformBean.setId(sdkKeepPlatformId);
            sdkBean.setApp(appBean);
            sdkBean.setAdslot(adslotBean);
            sdkBean.setPlatform(platformBean);
            chooseSdk(sdkBean);
        }
    }


    private void errorAd() {
        // Skipped on the cached fallback path, where no reply was parsed and getHeadData is still
        // null.
        if (TextUtils.isEmpty(posId) || getHeadData == null)
            return;
        Log.d(TAG, "errorAd: ");
        // Status "-1" marks a failed load, against "1" in showUpload. The latency is sent twice;
        // for example, a request started at 1000 ms and answered at 1350 ms sends 350.
        urlParams = GetParams.getParams(posId, "-1"
                , Constant.getAppId(getHeadData.getSdk().get(0))
                , Constant.getPosId(getHeadData.getSdk().get(0))
                , reponseTime - startRequestTime
                , reponseTime - startRequestTime);
        // The report's outcome is ignored in both callbacks.
        OkHttpUtils
                .get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {

                    }
                })
        ;

    }

    private void clickUpload() {
        // Clicks that come before the show report's requestId has arrived are not sent.
        if (TextUtils.isEmpty(requestId))
            return;
        Log.d(TAG, "ClickAd: ");
        OkHttpUtils
                .get()
                .url(Constant.getClickReport + requestId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                })
        ;
    }

    /**
     * Always reports the first SDK entry's ids, whichever backend actually showed the ad.
     */
    private void showUpload() {
        if (getHeadData == null)
            return;
        Log.d(TAG, "showAd: ");
        urlParams = GetParams.getParams(posId, "1"
                , Constant.getAppId(getHeadData.getSdk().get(0))
                , Constant.getPosId(getHeadData.getSdk().get(0))
                , reponseTime - startRequestTime
                , reponseTime - startRequestTime);
        OkHttpUtils
                .get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {

                        if (response != null) {
                            // The returned requestId is kept for later click reports. The show
                            // report is sent only when the stats value is 0.
                            requestId = response.getRequestId();
                            if (response.getStats() == 0)
                                OkHttpUtils
                                        .get()
                                        .url(Constant.getShowReport + requestId)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {

                                            }
                                        })
                                ;

                        }
                    }
                })
        ;

    }

    /**
     * The first preferences file opened is cached in the field, so later calls return it whatever
     * name they pass. Only "config" is passed in this class.
     */
    private SharedPreferences getSp(Context context, String sp) {
        if (sharedPreferences == null)
            sharedPreferences = context.getApplicationContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
        return sharedPreferences;
    }
}
