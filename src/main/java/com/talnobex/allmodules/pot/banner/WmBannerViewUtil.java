/*
 * Loads a banner ad into a caller-supplied ViewGroup. It first asks the server for the placement's
 * configuration, then routes to one of three paths: an aggregated API request, a platform SDK
 * processor loaded by reflection, or the API first with an SDK fallback. If that request fails, it
 * uses the app id, slot id and platform kept in shared preferences. Events from the SDK processor
 * reach the caller and are also sent as show, click and error reports; the show report supplies
 * the requestId that click reports depend on. onDestroy releases whichever processors were
 * created.
 */
package com.talnobex.allmodules.pot.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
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
import com.talnobex.common.WmBannerListener;

import java.util.List;

import okhttp3.Call;

/**
 * Each instance serves one banner request, and its fields carry state between asynchronous network
 * callbacks, so it is not meant to be reused for a second load.
 */
public class WmBannerViewUtil {
    private Activity activity;
    private String posId;
    private WmBannerListener wmBannerListener;
    private WmApiProcesser apiProcesser;
    private String TAG = "WmBannerViewUtil";

    //配置保存
    private SharedPreferences sharedPreferences;
    /**
     * These three names are the keys read by cache() from the preferences file named after TAG,
     * and are passed to CommonFilter.keepPosId in chooseSdk.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";

    //轮询
    private GetHeadData getHeadData;
    /**
     * Set only in chooseSdk when the platform name matches a known processor class; stays null
     * otherwise.
     */
    private AbstractWMSDKProcessor processer;
    private ViewGroup viewGroup;
    //上报相关
    private long startRequestTime, reponseTime;
    /**
     * Filled from the request-report response in adShowReport; click reports are skipped until it
     * is set.
     */
    private String requestId;
    private String urlParams;

    /**
     * Blocks construction without the required arguments.
     */
    private WmBannerViewUtil() {
    }

    public WmBannerViewUtil(Activity activity, String uid, String apikey, String posId, final ViewGroup viewGroup, WmBannerListener wmBannerListener) {
        // With no listener, nothing can be told about failure, so the constructor returns with
        // every field left null.
        if (wmBannerListener == null) {
            Log.d(TAG, "监听器不能为空");
            return;
        } else if (activity == null || viewGroup == null || uid == null || apikey == null || posId == null) {
            Log.d(TAG, "有必须参数为空");
            wmBannerListener.noAd("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.viewGroup = viewGroup;
        this.wmBannerListener = wmBannerListener;
        //移除viewgroup子view
        CommonFilter.removeViewNoKD(viewGroup);
        // Written to shared global state before the config request, so other Constant helpers see
        // this app id.
        Constant.appId = uid;

        //用户标识
        if (TextUtils.isEmpty(Constant.ua)) {
            // The user agent is read once per process from a temporary WebView, and only while
            // Constant.ua is still empty; the WebView is destroyed right away.
            WebView webView = new WebView(activity);
            Constant.ua = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        // The config request starts here, so results arrive asynchronously on the listener after
        // the constructor returns.
        initWmAdListener(uid, apikey, posId, wmBannerListener, viewGroup);
    }

    private void adShowReport() {
        //使用缓存配置时没有服务器数据
        if (getHeadData == null) {
            // On the cache path the config request failed, so there is no sdk list to read ids
            // from and no measured response time.
            return;
        }

        // Status "1" marks a show; the latency is passed twice, e.g. a request started at 1000 ms
        // and answered at 1350 ms sends 350 for both.
        urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), reponseTime - startRequestTime, reponseTime - startRequestTime);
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
                            // Kept in a field so a later click can be reported against this same
                            // request.
                            requestId = response.getRequestId();

                            // The show report is sent only when the report response has stats 0.
                            if (response.getStats() == 0) {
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
                                        });
                            }
                        }

                    }
                });


    }

    private void adClickReport() {
        // With no requestId yet (show report not answered, or not sent on the cache path), the
        // click goes unreported.
        if (!TextUtils.isEmpty(requestId)) {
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
                    });
        }
    }

    private void adErrorReport() {

        if (!TextUtils.isEmpty(posId) && getHeadData != null) {
            // Same parameters as the show report but with status "-1"; the response is ignored and
            // no follow-up call is made.
            urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), reponseTime - startRequestTime, reponseTime - startRequestTime);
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
                    });

        }

    }

    //根据way选择API或SDK请求
    private void handlerApiOrSdk(final String appId, final String appSign, final ViewGroup viewGroup, final WmBannerListener bannerInterstitialADListener) {
        //way   1:API请求，3：轮询，其他：SDK请求
        int way = getHeadData.getWay();
        List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();
        switch (way) {
            // The API path does not look at the sdk list; uid and apikey are joined as
            // "uid,apikey", and an empty result ends with noAd and no SDK fallback.
            case 1:
                //广告聚合api请求
                StringBuilder builder = new StringBuilder();
                builder.append(appId).append(",").append(appSign);
                apiProcesser = new WmApiProcesser(activity);
                apiProcesser.bannerApi(viewGroup, builder.toString(), posId, new SelfApiListener() {
                    @Override
                    public void nextAd() {
                        bannerInterstitialADListener.noAd("暂无广告");
                    }
                }, bannerInterstitialADListener);
                break;
            // Way 3 needs at least one sdk entry, because filtPrecesser may fall back to the first
            // one.
            case 3:
                if (sdk == null || sdk.size() == 0) {
                    bannerInterstitialADListener.noAd("服务器配置出错");
                    return;
                }
                //采用轮询多方请求
                filtPrecesser(viewGroup, appId, appSign, posId, bannerInterstitialADListener);
                break;
            // Every other way value goes straight to the first configured SDK.
            default:
                if (sdk == null || sdk.size() == 0) {
                    bannerInterstitialADListener.noAd("服务器配置出错");
                    return;
                }
                //通过sdk接口请求 选择第一个sdk
                chooseSdk(getHeadData.getSdk().get(0));
                break;
        }
    }

    //优先级为1时先走API，否则直接走SDK
    private void filtPrecesser(final ViewGroup viewGroup, String aid, String ask, String posId, final WmBannerListener h5InterstitialADListener) {
        // Priority 1 tries the API first, and its nextAd falls back to the first SDK through
        // getNextAd; any other priority skips the API entirely.
        if (getHeadData.getPriority() == 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(aid).append(",").append(ask);
            apiProcesser = new WmApiProcesser(activity);
            apiProcesser.bannerApi(viewGroup, builder.toString(), posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    //聚合无广告，进行sdk配置请求
                    getNextAd(viewGroup);

                }
            }, h5InterstitialADListener);

        } else {
            //通过sdk接口请求 选择第一个sdk
            chooseSdk(getHeadData.getSdk().get(0));
        }

    }

    //请求配置并处理返回的数据
    private void initWmAdListener(String aid, String ask, String posId, final WmBannerListener bannerInterstitialADListener, final ViewGroup viewGroup) {
        //正常请求
        HeadRequestBean headRequestBean = Constant.getHeadBean(aid, ask, posId);


        //错误抓取记录：
        Constant.errorLoad(activity);
        // Paired with reponseTime in onResponse to give the latency sent in the reports.
        startRequestTime = System.currentTimeMillis();
        // The connect timeout is 5000 ms; a timeout or any other failure lands in onError and
        // switches to the cached configuration.
        OkHttpUtils
                .postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestBean))
                .build()
                .connTimeOut(5000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "onError: " + e);
                        //接口请求失败，使用缓存配置
                        if (e != null) {

                            // The error text is passed on so cache() can include it in the noAd
                            // message when nothing is cached.
                            cache(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //请求广告成功时间
                        reponseTime = System.currentTimeMillis();

                        try {
                            // A malformed body fails here and ends the request with noAd after the
                            // exception is reported.
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            bannerInterstitialADListener.noAd("数据解析错误");
                            return;
                        }


                        //为空判定
                        String error = CommonFilter.isEmpty(getHeadData);
                        // CommonFilter.isEmpty returns a non-empty message when the parsed data is
                        // unusable; that message is passed on unchanged as the noAd reason.
                        if (!TextUtils.isEmpty(error)) {
                            bannerInterstitialADListener.noAd(error);
                            return;
                        } else {
                            handlerApiOrSdk(aid, ask, viewGroup, bannerInterstitialADListener);
                        }


                    }
                });


    }

    //根据platform选择SDK
    private void chooseSdk(GetHeadData.SdkBean sdkBean) {

        SAction.INSTANCE.getInstance().bgHandler(activity);


        // getSp keeps its first result in the field, and only this call fills it, so the file is
        // always "config".
        sharedPreferences = getSp(activity, "config");
        //SDK根据platform选择
        String configClass = sharedPreferences.getString("configClass", "");
        try {
            ConfigBean configBean = new Gson().fromJson(configClass, ConfigBean.class);
            // The platform id from the sdk entry is looked up in the platformInfo map of the
            // stored ConfigBean to get a media name.
            String mediaName = configBean.getPlatformInfo().get(sdkBean.getPlatform().getId());
            // A missing name makes the switch on a null String throw, as does an empty or
            // unparsable stored config, so those cases end in the catch below.
            switch (mediaName) {
                case "baidu":
                    processer = (AbstractWMSDKProcessor) Class.forName("com.talnobex.bd.BaiduWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    break;

                case "guangdiantong":
                    processer = (AbstractWMSDKProcessor) Class.forName("com.talnobex.gdt.TengxunWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    break;
                case "chuanshanjia":
                    processer = (AbstractWMSDKProcessor) Class.forName("com.talnobex.csj.CSJWMSDKProcesser").getConstructor(Activity.class).newInstance(activity);
                    break;
                // An unknown name reports noAd but does not throw, so keepPosId below still runs
                // for this sdk entry.
                default:
                    wmBannerListener.noAd("找不到符合类型的广告");
                    break;
            }
            //保持最近成功请求id
            CommonFilter.keepPosId(activity.getApplicationContext(), sdkBean, TAG, SPAPP, SPPOS, PLATFORM);

        } catch (Exception e) {
            // The caller gets noAd, and the error report runs only when server data exists (see
            // adErrorReport).
            e.printStackTrace();
            wmBannerListener.noAd("配置错误");
            adErrorReport();
        }


        // Only a successfully created processor is asked to load; its listener is wrapped so each
        // event reaches the caller first and is then reported.
        if (processer != null) {
            processer.banner(viewGroup, Constant.getAppId(sdkBean), Constant.getPosId(sdkBean), new WmBannerListener() {
                @Override
                public void adReceived() {
                    wmBannerListener.adReceived();
                }

                @Override
                public void noAd(String error) {
                    // An SDK-side failure is also sent as an error report.
                    wmBannerListener.noAd(error);
                    //接口回调错误
                    adErrorReport();
                }

                @Override
                public void onClick() {

                    wmBannerListener.onClick();
                    // The click report depends on requestId from an earlier show report.
                    adClickReport();


                }

                @Override
                public void show() {

                    // The show report also fetches the requestId that later click reports need.
                    wmBannerListener.show();
                    //广告展示了相关上报
                    adShowReport();

                }
            });
        }

    }

    //获取Preferences
    private SharedPreferences getSp(Context context, String name) {
        // The name argument only matters on the first call; later calls return the cached instance
        // whatever name is passed.
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    //******************************轮询逻辑配置***************************************


    //聚合无广告时请求第一个sdk
    private void getNextAd(ViewGroup viewGroup) {

        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            wmBannerListener.noAd("服务器配置出错");
            return;
        }
        //移除已有的banner

        if (viewGroup.getChildCount() > 0) {
            // The minimum height is set before the API banner is removed, so the container keeps
            // its size while the SDK ad loads.
            viewGroup.setMinimumHeight(Constant.bannerHeight);
            viewGroup.removeAllViews();
        }
        chooseSdk(getHeadData.getSdk().get(0));
    }


    //***************************请求失败时使用缓存配置********************************

    //使用上次成功保存的id请求sdk
    private void cache(String e) {

        // This is a different preferences file from "config": it is named after TAG and holds the
        // last ids kept by chooseSdk.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String appId = sharedPreferences.getString(SPAPP, "");
        String posId = sharedPreferences.getString(SPPOS, "");
        int platformId = sharedPreferences.getInt(PLATFORM, 0);

        // A platform id of 0 counts as missing, the same as an empty app or slot id, and the
        // request ends with noAd.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || platformId == 0) {

            if (wmBannerListener != null) {
                wmBannerListener.noAd("failed:" + e);
            }
        } else {
            // A minimal SdkBean holding only app id, slot id and platform id is enough for
            // chooseSdk and for Constant.getAppId/getPosId.
            GetHeadData.SdkBean sdkBean = new GetHeadData.SdkBean();
            GetHeadData.SdkBean.AppBean app = new GetHeadData.SdkBean.AppBean();
            app.setAppId(appId);
            GetHeadData.SdkBean.AdslotBean adslot = new GetHeadData.SdkBean.AdslotBean();
            adslot.setAdslotId(posId);
            GetHeadData.SdkBean.PlatformBean platform = new GetHeadData.SdkBean.PlatformBean();
            platform.setId(platformId);

            sdkBean.setApp(app);
            sdkBean.setAdslot(adslot);
            sdkBean.setPlatform(platform);
            //使用缓存的配置请求sdk
            chooseSdk(sdkBean);
        }


    }

    //生命周期控制
    public void onDestroy() {
        // Either processor may be null depending on which path ran, so each is checked before it
        // is destroyed.
        if (processer != null) {
            processer.bannerDestroy();
        }
        if (apiProcesser != null) {
            apiProcesser.bannerDestroy();
        }
    }

}
