/*
 * Requests a reward video ad by posting the app token, sign and slot id to a config endpoint and
 * handing the returned SDK slot config to a platform processer built by reflection. On a network
 * error the slot config last stored in the "WMRewardVideoAd" preferences is rebuilt and used
 * instead, and usingCache stops a second fallback. Processer callbacks are forwarded to the
 * caller's listener and also send reports. A show sends a request report whose response yields the
 * requestId, which the show report and later click reports reuse. An ad error sends a failure
 * report. All work starts from the constructor.
 */
package com.talnobex.allmodules.pot.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.ConfigBean;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.HeadRequestBean;
import com.talnobex.allmodules.bean.RequestReportBean;
import com.talnobex.allmodules.bean.SAction;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.util.CommonFilter;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.GetParams;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.csj.CSJWMRewardVideoProcesser;

import java.lang.reflect.Constructor;
import java.util.List;

import okhttp3.Call;


public class WMRewardVideoAd {
    private static final String TAG = "WMRewardVideoAd";
    /**
     * Every result and error goes to this listener; when it is null the constructor stores nothing
     * and no request is made.
     */
    private WmRewardListener listener;
    private Activity activity;
    private String appToken;
    private String appSign;
    private String posId;
    private String userId;
    private int orientation;
    private GetHeadData getHeadData;
    private String urlParams;
    /**
     * Set only from the show-path request report; until that response arrives ClickAd sends
     * nothing, so an early click is not reported.
     */
    private String requestId;
    /**
     * Key names in the "WMRewardVideoAd" preferences, handed to CommonFilter.keepPosId and read
     * back by cache.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";
    private AbsRewardVideoProcesser processer;
    /**
     * Set by cache before it calls chooseSdk, so that chooseSdk's default branch reports an error
     * instead of calling cache again and looping.
     */
    private boolean usingCache;

    /**
     * Millisecond timestamps whose difference is passed twice to GetParams; for example a start of
     * 1000 and a response at 1350 give 350.
     */
    private long startRequestTime;
    private long reponseTime;

    /**
     * Cached by getSp, so the first name it is asked for sticks for this instance.
     */
    private SharedPreferences sharedPreferences;

    public WMRewardVideoAd(final Activity activity, String appToken, String appSign, String posId,
                           int orientation, String userId, WmRewardListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
        // Any missing required argument is reported through the listener and stops construction
        // before the request starts.
        if (activity == null || appToken == null || appToken == null || appSign == null || posId == null) {
            listener.onAdError("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.appToken = appToken;
        this.appSign = appSign;
        this.posId = posId;
        this.userId = userId;
        this.orientation = orientation;
        // Runs last because its callbacks read the fields assigned above.
        initRequestWay();
    }

    /**
     * 点击上报
     * <p>
     * 参数:
     * <p>
     * requestId，展示上报时获得
     * 返回 空
     */
    private void ClickAd() {
        // The click report needs the requestId returned by the show-path request report; its
        // callbacks ignore the outcome.
        if (!TextUtils.isEmpty(requestId)) {
            Log.d(TAG, "ClickAd: ");
            OkHttpUtils.get()
                    .url(Constant.getClickReport+requestId)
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

    /**
     * 使用缓存的广告位配置
     *
     * @param errorCode error message
     */
    private void cache(String errorCode) {
        // Missing values fall back to "" and 0, and any of them means no usable slot was stored,
        // so the caller gets the original error prefixed with "failed:".
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("WMRewardVideoAd", Context.MODE_PRIVATE);
        String appId = sharedPreferences.getString(SPAPP, "");
        String posId = sharedPreferences.getString(SPPOS, "");
        int platformId = sharedPreferences.getInt(PLATFORM, 0);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || platformId == 0) {
            if (listener != null)
                listener.onAdError("failed:" + errorCode);
        } else {
            GetHeadData.SdkBean sdkBean = new GetHeadData.SdkBean();
            GetHeadData.SdkBean.AppBean app = new GetHeadData.SdkBean.AppBean();
            app.setAppId(appId);

            GetHeadData.SdkBean.AdslotBean adslot = new GetHeadData.SdkBean.AdslotBean();
            adslot.setAdslotId(posId);
            // Only a reward video slot (video type 2) is stored for the chuanshanjia platform.
            adslot.setVideoType(2);

            GetHeadData.SdkBean.PlatformBean platform = new GetHeadData.SdkBean.PlatformBean();
            platform.setId(platformId);

            sdkBean.setApp(app);
            sdkBean.setAdslot(adslot);
            sdkBean.setPlatform(platform);

            // Must be set before chooseSdk runs, otherwise an unknown platform in the stored
            // config would call cache again.
            usingCache = true;
            chooseSdk(sdkBean);
        }
    }

    /**
     * 选择对应的平台
     *
     * @param bean GetHeadData.SdkBean
     */
    private void chooseSdk(GetHeadData.SdkBean bean) {
        SAction.INSTANCE.getInstance().bgHandler(activity);
        // Reads the platform config under "configClass"; an unreadable config, an id missing from
        // platformInfo, or a null name reaching the switch throws and ends in the catch below.
        sharedPreferences = getSp(activity, "config");
        String configString = sharedPreferences.getString("configClass", "");
        try {
            Gson gson = new Gson();
            ConfigBean configBean = gson.fromJson(configString, ConfigBean.class);
            String platform = (String) configBean.getPlatformInfo().get(bean.getPlatform().getId());
            switch (platform) {
                case "chuanshanjia":
                    //chuanshanjia
                    if(bean.getAdslot().getVideoType()!=2){
                        listener.onAdError("代码位不匹配");
                        return;
                    }
                    // Loaded by name through reflection, so any failure to find or construct the
                    // class lands in the catch as a config error.
                    Class<?> clazz = Class.forName("com.talnobex.csj.CSJWMRewardVideoProcesser");
                    Constructor<?> constructor = clazz.getConstructor(Activity.class);
                    processer = (CSJWMRewardVideoProcesser) constructor.newInstance(activity);
                    break;
                case "guangdiantong":
                    listener.onAdError("暂无广告");
                    break;
                case "baidu":
                    listener.onAdError("暂无广告");
                    break;
                default:
                    // An unknown platform name falls back to the stored slot config, unless it
                    // came from that config.
                    if (usingCache) {
                        listener.onAdError("配置错误");
                    } else {
                        cache("配置错误");
                    }
                    break;
            }
            // Stores this slot as the fallback for later network failures; it runs after every
            // switch branch except the type-mismatch return.
            CommonFilter.keepPosId(activity.getApplicationContext(), bean, "WMRewardVideoAd", SPAPP, SPPOS, PLATFORM);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(e.toString() + "配置错误,请联系运营");
            // Exceptions are reported both to the caller and to the server as a failed request.
            errorAd();
        }
        // The processer stays null unless a chuanshanjia branch built one, so other branches stop
        // here.
        if (processer == null) {
            return;
        }

        processer.absReward(Constant.getAppId(bean), Constant.getPosId(bean), orientation, userId, new com.talnobex.common.WmRewardListener() {

            @Override
            public void onAdShow() {
                // The caller hears about the show first; the report chain then runs
                // asynchronously.
                listener.onAdShow();
                showAd();
            }

            @Override
            public void onAdError(String error) {
                // The failure report goes out before the caller is told.
                errorAd();
                listener.onAdError(error);
            }

            @Override
            public void onAdBarClick() {
                listener.onAdBarClick();
                ClickAd();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoCompleted() {
                listener.onVideoCompleted();

            }

            @Override
            public void onRewardVertify(String callCode) {
                listener.onRewardVertify(callCode);
            }
        });

    }

    /**
     * 上报广告请求失败
     */
    private void errorAd() {
        // Only reports when the server config was received, because the app and slot ids come from
        // its first sdk entry; "-1" marks a failed request.
        if (!TextUtils.isEmpty(posId) && getHeadData != null) {
            Log.d(TAG, "errorAd: ");
            urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), (reponseTime - startRequestTime), (reponseTime - startRequestTime));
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

    /**
     * Creates the preferences once and returns the same instance on every later call.
     */
    private SharedPreferences getSp(Context context, String spName) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private void handlerApiOrSdk() {
        // Ways 1 and 3 report that the API path has no reward video; any other value uses the SDK
        // path. For example way 2 with two sdk entries uses only index 0.
        int mode = getHeadData.getWay();
        List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();
        switch (mode) {
            case 1:
                listener.onAdError("api暂无激励视频广告");
                break;
            default:
                // An empty or missing sdk list cannot pick a platform, so it is reported instead
                // of indexing into it.
                if (null == sdk || sdk.size() == 0) {
                    listener.onAdError("服务器配置出错");
                    return;
                }
                chooseSdk(getHeadData.getSdk().get(0));

                break;
            case 3:
                listener.onAdError("api暂无激励视频广告");
                break;
        }
    }

    /**
     * 初始化请求的方式
     */
    private void initRequestWay() {
        // Builds the request body from the token, sign and slot id.
        final HeadRequestBean bean = Constant.getHeadBean(appToken, appSign, posId);
        Constant.errorLoad(activity);
        // Taken just before sending so that the response time measures the round trip.
        startRequestTime = System.currentTimeMillis();
        OkHttpUtils
                .postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(bean))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network failure falls back to the stored slot config, with the
                        // exception text kept as the error message.
                        if (e != null)
                            cache(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Recorded before parsing, so the measured time does not include JSON
                        // work.
                        reponseTime = System.currentTimeMillis();
                        try {
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            if (e != null) {
                                // Parse failures are reported to the server as an exception and to
                                // the caller as a parse error.
                                Constant.exReport(e.toString());
                            }
                            listener.onAdError("数据解析错误");
                            return;
                        }

                        //这里判断是否是空数据，错误不继续往下走
                        String check = CommonFilter.isEmpty(getHeadData);
                        // CommonFilter returns a non-empty message when the parsed data is
                        // unusable, and that message is passed on unchanged.
                        if (!TextUtils.isEmpty(check)) {
                            listener.onAdError(check);
                            return;
                        }
                        handlerApiOrSdk();
                    }
                });

    }


    /**
     * 展示上报
     * <p>
     * 先上报请求结果获得 requestId，再用 requestId 上报展示
     * 返回 空
     */

    private void showAd() {
        // Without the server config there are no ids to report, so the show goes unreported.
        if (getHeadData == null)
            return;
        // "1" marks a successful request, against the "-1" used by errorAd.
        urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), (reponseTime - startRequestTime), (reponseTime - startRequestTime));
        OkHttpUtils
                .get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("error", "onError: " + e);
                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {
                        if (response != null) {
                            // Saved so that later click reports can reuse it, then used
                            // immediately for the show report.
                            requestId = response.getRequestId();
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
                });
    }
}
