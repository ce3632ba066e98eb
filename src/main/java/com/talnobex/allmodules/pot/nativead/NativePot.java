/*
 * Requests native ad configuration from a server, then routes the load either to an API-based
 * loader or to a platform SDK processor created by reflection, with results going to the caller's
 * WmNativeListener. The constructor checks its arguments, fills the shared Constant values and
 * posts the head request. The parsed reply is stored in getHeadData, whose way and priority fields
 * choose the path. If the request fails, an ad source that keepPosId saved under the same
 * preference file and keys is replayed instead. The chosen processor's upload callbacks drive
 * showAd, clickAd and errorAd, and clickAd reports only after showAd has stored a requestId.
 */
package com.talnobex.allmodules.pot.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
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
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.WmNativeListener;

import java.lang.reflect.Constructor;
import java.util.List;

import okhttp3.Call;

/**
 * 信息流调用入口
 */
public class NativePot {
    /**
     * Parsed server reply; it stays null on the cache fallback path, so the reporting methods that
     * need it return early there.
     */
    private GetHeadData getHeadData;
    /**
     * Set from the request-report reply in showAd; while it is empty, clickAd sends nothing.
     */
    private String requestId;
    private Activity activity;
    private WmNativeListener wmNativeListener;
    private String posId;
    /**
     * Taken with reponseTime around the head request; their difference is sent as both duration
     * arguments of GetParams.getParams, e.g. a request sent at 1000 and answered at 1350 gives
     * 350.
     */
    private long startRequestTime;
    private long reponseTime;
    private String TAG = "NativePot";

    /**
     * Keys inside the preference file named by TAG, where the last used ad source is stored and
     * then read back by cache.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";
    /**
     * Assigned only when chooseSdk matches one of its three platform names; while it is null,
     * chooseSdk stops before any ad load.
     */
    private AbstractWMNativeSDKProcessor processer = null;

    /**
     * Filled lazily by getSp and then reused, so later calls return the first file opened.
     */
    private SharedPreferences sharedPreferences;
    private String urlParams;

    /**
     * Blocks creating an instance without the arguments the request needs.
     */
    private NativePot() {
    }

    /**
     * Loading starts as soon as the object is built; there is no separate load call.
     */
    public NativePot(Activity activity, String appToken, String appSign, String adSlotId, WmNativeListener listener) {
        initWmAdListener(activity, appToken, appSign, adSlotId, listener);
    }

    /**
     * If any argument is null, the listener (when present) gets onNativeFail, no request is sent
     * and the fields stay unset.
     */
    private void initWmAdListener(Activity activity, String appToken, String appSign, String adSlotId, WmNativeListener listener) {
        if (activity == null
                || appToken == null
                || appSign == null
                || adSlotId == null
                || listener == null) {
            Log.d(TAG, "有必须参数为空");
            if (listener != null) {
                listener.onNativeFail("有必须参数为空");
            }
            return;
        }

        this.activity = activity;
        this.wmNativeListener = listener;
        this.posId = adSlotId;

        // Holds the three identifiers; it is serialized with Gson as the JSON body of the post
        // below.
        HeadRequestBean headRequestBean = Constant.getHeadBean(appToken, appSign, adSlotId);

        //直接初始化错误调用
        Constant.errorLoad(activity);

        // Constant fields are static, so these values are shared with every other user of Constant
        // in the process.
        Constant.appId = appToken;
        // The user agent is read once per process from a temporary WebView, which is destroyed
        // right away; later instances reuse the stored string.
        if (TextUtils.isEmpty(Constant.ua)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            Constant.ua = webSettings.getUserAgentString();
            webView.destroy();
        }

        // Recorded just before the post, so the measured time covers the network round trip.
        startRequestTime = System.currentTimeMillis();

        OkHttpUtils.postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestBean))
                .build()
                .connTimeOut(6000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a non-null exception starts the fallback to the cached ad source.
                        if (e != null) {
                            cache(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reponseTime = System.currentTimeMillis();

                        try {
                            // If parsing fails, the error goes to Constant.exReport and the load
                            // ends with a parse-error message.
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            listener.onNativeFail("数据解析错误");
                            return;
                        }

                        // CommonFilter.isEmpty returns a message that is non-empty when the reply
                        // is unusable; that message goes straight to the listener.
                        String isEmpty = CommonFilter.isEmpty(getHeadData);
                        if (!TextUtils.isEmpty(isEmpty)) {
                            listener.onNativeFail(isEmpty);
                            return;
                        }

                        NativePot.this.handlerApiOrSdk(appToken, appSign, adSlotId);
                    }
                });
    }

    /**
     * 获取缓存
     */
    private void cache(String errorS) {
        //获取缓存
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The defaults (empty strings and 0) mean nothing was cached; if any one is missing, the
        // fallback fails with the original error text after "failed:".
        String appId = sharedPreferences.getString(SPAPP, "");
        String posId = sharedPreferences.getString(SPPOS, "");
        int platform = sharedPreferences.getInt(PLATFORM, 0);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || platform == 0) {
            if (wmNativeListener != null) {
                wmNativeListener.onNativeFail("failed:" + errorS);
            }
            return;
        }

        // Builds a minimal SdkBean holding only the stored app id, slot id and platform id.
        GetHeadData.SdkBean sdk = new GetHeadData.SdkBean();

        GetHeadData.SdkBean.AppBean app = new GetHeadData.SdkBean.AppBean();
        app.setAppId(appId);

        GetHeadData.SdkBean.AdslotBean adSlot = new GetHeadData.SdkBean.AdslotBean();
        adSlot.setAdslotId(posId);

        GetHeadData.SdkBean.PlatformBean platformBean = new GetHeadData.SdkBean.PlatformBean();
        platformBean.setId(platform);

        sdk.setApp(app);
        sdk.setAdslot(adSlot);
        sdk.setPlatform(platformBean);

        // This path never sets getHeadData, so showAd and errorAd later skip their reports.
        chooseSdk(sdk);
    }

    /**
     * 判断全采分发还是api分发
     */
    private void handlerApiOrSdk(String appToken, String appSign, String adSlotId) {
        // A way of 1 means API only, 3 lets priority decide, and any other value goes directly to
        // the first SDK source.
        int choose = getHeadData.getWay();
        List<GetHeadData.SdkBean> option = getHeadData.getSdk();

        switch (choose) {
            case 1:
                //api接口调用
                StringBuilder params = new StringBuilder();
                params.append(appToken).append(",").append(appSign);
                // The credentials go as one comma-joined string, e.g. token "a" and sign "b"
                // become "a,b". If the API has no ad, nextAd ends the load with a failure instead
                // of trying an SDK.
                new WmApiProcesser(activity).nativeAdApi(params.toString(), adSlotId, new SelfApiListener() {
                    @Override
                    public void nextAd() {
                        NativePot.this.wmNativeListener.onNativeFail("暂无公告");
                    }
                }, wmNativeListener);
                break;
            // filtPrecesser relies on this non-empty check when it takes the first source
            // directly.
            case 3:
                //全采
                if (option != null && option.size() != 0) {
                    //根据优先级选择api或sdk
                    filtPrecesser(getHeadData, appToken, appSign, adSlotId, wmNativeListener);
                } else {
                    wmNativeListener.onNativeFail("服务器配置出错");
                }
                break;
            default:
                //哪家sdk优先
                if (option != null && option.size() != 0) {
                    //取第一条广告源
                    chooseSdk(option.get(0));
                } else {
                    wmNativeListener.onNativeFail("服务器配置出错");
                }
                break;
        }
    }

    /**
     * 分发逻辑
     */
    private void chooseSdk(GetHeadData.SdkBean bean) {
        // The map from platform id to platform name comes from a ConfigBean JSON stored under
        // "configClass" in the "config" preferences.
        sharedPreferences = getSp(activity, "config");

        String configJson = sharedPreferences.getString("configClass", "");

        // Every exception below, such as a missing config, a lookup that fails or gives null, a
        // missing processor class or a reflection error, ends in the single "config error"
        // failure.
        try {
            ConfigBean configBean = new Gson().fromJson(configJson, ConfigBean.class);

            //启动后台处理
            SAction.INSTANCE.getInstance().bgHandler(activity);

            // The platform name picks the processor class. Classes are loaded by name, so a
            // processor that is not present at runtime throws ClassNotFoundException into the
            // catch below.
            switch (configBean.getPlatformInfo().get(bean.getPlatform().getId())) {
                case "baidu":
                    //百度
                    Class clazzBaidu = Class.forName("com.talnobex.bd.BaiduWMNativeSDKProcesser");
                    // Each processor class must have a public constructor that takes an Activity.
                    Constructor baidu = clazzBaidu.getConstructor(Activity.class);
                    processer = (AbstractWMNativeSDKProcessor) baidu.newInstance(activity);
                    break;
                case "guangdiantong":
                    //腾讯
                    Class clazzTengxun = Class.forName("com.talnobex.gdt.TengxunWMNativeSDKProcesser");
                    Constructor tengxun = clazzTengxun.getConstructor(Activity.class);
                    processer = (AbstractWMNativeSDKProcessor) tengxun.newInstance(activity);
                    break;
                case "chuanshanjia":
                    //穿山甲
                    Class clazzCsj = Class.forName("com.talnobex.csj.CSJWMNativeSDKProcesser");
                    Constructor csj = clazzCsj.getConstructor(Activity.class);
                    processer = (AbstractWMNativeSDKProcessor) csj.newInstance(activity);
                    break;
                // An unknown name reports failure but still reaches the caching step; processer is
                // not assigned in this branch.
                default:
                    //其他sdk
                    wmNativeListener.onNativeFail("找不到符合类型的广告");
                    break;
            }

            //缓存广告源
            CommonFilter.keepPosId(activity.getApplicationContext(), bean, TAG, SPAPP, SPPOS, PLATFORM);

            if (processer == null) {
                return;
            }

            // The processor loads into the caller's listener directly, and the NativeUpLoad
            // callbacks route its click, error and show events to the reporting methods below.
            processer.nativeAd(Constant.getAppId(bean), Constant.getPosId(bean), wmNativeListener, new NativeUpLoad() {
                @Override
                public void clickUpload() {
                    clickAd();
                }

                @Override
                public void errorUpload() {
                    errorAd();
                }

                @Override
                public void showUpload() {
                    showAd();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            wmNativeListener.onNativeFail("配置错误");
        }
    }

    /**
     * Reached only for way 3 with a non-empty source list. A priority of 1 tries the API first
     * and, when it has no ad, falls back to the first SDK source through getNextAd; any other
     * priority goes straight to that source.
     */
    private void filtPrecesser(GetHeadData getHeadData,
                               String appToken,
                               String appSign,
                               String adSlotId,
                               WmNativeListener listener) {
        int choose = getHeadData.getPriority();

        if (choose == 1) {
            //api接口调用
            StringBuilder params = new StringBuilder();
            params.append(appToken).append(",").append(appSign);
            new WmApiProcesser(activity).nativeAdApi(params.toString(), adSlotId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd();
                }
            }, listener);
        } else {
            //sdk展示
            List<GetHeadData.SdkBean> option = getHeadData.getSdk();

            //取第一条广告源
            chooseSdk(option.get(0));
        }
    }

    /**
     * 如果api失败了，就取sdk的第一个
     */
    private void getNextAd() {
        // Checks the list again, so an empty configuration ends with the server-config failure.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            wmNativeListener.onNativeFail("服务器配置出错");
        } else {
            chooseSdk(getHeadData.getSdk().get(0));
        }
    }

    /**
     * Only the first call opens a file; after that the name argument has no effect.
     */
    private SharedPreferences getSp(Context context, String name) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /************************************* 打点相关 ******************************************/

    //曝光
    private void showAd() {
        // On the cache fallback getHeadData is null, so no exposure is reported and requestId
        // stays empty, which also stops clickAd from reporting.
        if (getHeadData == null) return;
        Log.d(TAG, "showAd: ");

        // The status argument is "1" here and "-1" in errorAd; both reports describe the first SDK
        // source and pass the same request duration twice.
        urlParams = GetParams.getParams(posId, "1"
                , Constant.getAppId(getHeadData.getSdk().get(0))
                , Constant.getPosId(getHeadData.getSdk().get(0))
                , reponseTime - startRequestTime
                , reponseTime - startRequestTime);

        OkHttpUtils.get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {
                        if (response != null) {
                            // requestId is stored whatever stats holds, but the show report below
                            // is sent only when stats is 0.
                            requestId = response.getRequestId();
                            if (response.getStats() == 0) {
                                OkHttpUtils.get()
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

    //点击
    public void clickAd() {
        // Needs the request id that showAd stored; clicks that arrive before it is set are not
        // reported.
        if (TextUtils.isEmpty(requestId)) return;

        Log.d(TAG, "ClickAd: ");
        OkHttpUtils.get()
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

    //广告展示失败
    public void errorAd() {
        // Needs both the slot id and the parsed reply, so nothing is sent after a failed
        // constructor check or on the cache path.
        if (TextUtils.isEmpty(posId) || getHeadData == null) return;

        Log.d(TAG, "errorAd: ");

        urlParams = GetParams.getParams(posId, "-1"
                , Constant.getAppId(getHeadData.getSdk().get(0))
                , Constant.getPosId(getHeadData.getSdk().get(0))
                , reponseTime - startRequestTime
                , reponseTime - startRequestTime);

        // The reply is ignored; unlike showAd, no requestId is kept from it.
        OkHttpUtils.get()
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
