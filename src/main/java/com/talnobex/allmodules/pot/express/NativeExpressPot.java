/*
 * Loads one template (express) ad into a caller's container. It first asks the aggregation server
 * which source to use, then hands off either to the built-in API renderer or to a third-party SDK
 * processor loaded by reflection. The constructor validates input and posts the head request; a
 * parsed response goes to handlerApiOrSdk, while a failed request falls back to cache, which
 * rebuilds an SDK entry from values kept in preferences. chooseSdk is where every SDK route ends:
 * it maps the platform id to a processor and forwards that processor's callbacks to the caller's
 * listener, adding click, show and error reports. Those reports rely on getHeadData and the two
 * timestamps set during the head request, and click reports also need the requestId that a show
 * report stores.
 */
package com.talnobex.allmodules.pot.express;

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
import com.talnobex.common.AbstractWMExpressSDKProcessor;
import com.talnobex.common.WmExpressAdListener;

import java.util.List;

import okhttp3.Call;

/**
 * 模板广告入口
 */
public class NativeExpressPot {
    /**
     * Doubles as the log tag and as the preference file name from which cache() reads the last
     * app, slot and platform.
     */
    private String TAG = "NativeExpressPot";
    /**
     * Filled lazily by getSp and reused afterwards, so only the first file name passed to getSp is
     * ever opened through this field.
     */
    private SharedPreferences sharedPreferences;
    /**
     * SPAPP, SPPOS and PLATFORM are the keys of those three stored values; cache() uses them only
     * when both strings are non-empty and the platform is not 0.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";
    /**
     * Parsed head response; it stays null when the head request fails, which makes showReport and
     * errorReport skip their reports.
     */
    private GetHeadData getHeadData;
    private Activity activity;
    /**
     * startRequestTime and reponseTime bracket the head request, and their difference is the
     * latency sent in each request report: 1000 and 1350 give 350 ms.
     */
    private long startRequestTime;
    private String posId;
    private String urlParams;
    /**
     * Set by a show-report response; clickReport sends nothing while it is empty.
     */
    private String requestId;
    private long reponseTime;
    /**
     * Assigned in chooseSdk only for the one platform that has a processor class; when it is
     * non-null, the SDK callbacks get wired.
     */
    private AbstractWMExpressSDKProcessor processor = null;
    /**
     * Assigned only on the priority path in filtPrecesser, and onDestroy uses it to release the
     * API view.
     */
    private WmApiProcesser apiProcesser;
    private ViewGroup vg;
    private WmTemplateAdListener listener;

    /**
     * Hides the no-argument form so every instance goes through the validating constructor.
     */
    private NativeExpressPot() {
    }

    /**
     * @param account 媒体id和媒体token
     * @param activity 页面上下文
     * @param posId 广告位id
     * @param vg 放置广告的容器
     * @param listener 监听
     */
    public NativeExpressPot(Activity activity, String account, String carrier, String posId, ViewGroup vg, WmTemplateAdListener listener) {
        // account and carrier become platId and appKey; the request starts here, so constructing
        // the object is what loads the ad.
        initWmAdListener(activity, account, carrier,posId, vg, listener);
    }

    /**
     * When the head request fails, builds an SdkBean from the app id, slot id and platform id kept
     * in preferences and sends it through chooseSdk; if any of them is missing, the caller gets
     * onNoAD carrying the network error text instead.
     */
    private void cache(String error){
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String app = sharedPreferences.getString(SPAPP,"");
        String pos = sharedPreferences.getString(SPPOS,"");
        int platform = sharedPreferences.getInt(PLATFORM ,0);
        if (!TextUtils.isEmpty(app) && !TextUtils.isEmpty(pos) && platform != 0){
            GetHeadData.SdkBean SDKBean = new GetHeadData.SdkBean();
            GetHeadData.SdkBean.AppBean appBean = new GetHeadData.SdkBean.AppBean();
            appBean.setAppId(app);
            GetHeadData.SdkBean.AdslotBean adslotBean = new GetHeadData.SdkBean.AdslotBean();
            adslotBean.setAdslotId(pos);
            GetHeadData.SdkBean.PlatformBean platformBean = new GetHeadData.SdkBean.PlatformBean();
            platformBean.setId(platform);
            SDKBean.setApp(appBean);
            SDKBean.setAdslot(adslotBean);
            SDKBean.setPlatform(platformBean);
            chooseSdk(SDKBean);
        }else {
            if (listener != null)
                listener.onNoAD("failed:"+error);
        }
    }

    /**
     * 选择走哪个Sdk
     */
    private void chooseSdk(GetHeadData.SdkBean sdkBean) {
        // The platform table comes from the "configClass" JSON in the "config" preferences; an
        // empty value makes Gson return null, so the lookup below throws and the catch reports a
        // configuration error.
        sharedPreferences = getSp(activity, "config");
        String json = sharedPreferences.getString("configClass", "");
        ConfigBean config = null;
        try {
            config = new Gson().fromJson(json, ConfigBean.class);
            SAction.INSTANCE.getInstance().bgHandler(activity);
            // Maps the platform id to a platform name through platformInfo; a null name makes the
            // String switch throw NullPointerException, which also lands in the catch.
            switch (config.getPlatformInfo().get(sdkBean.getPlatform().getId())) {
                case "guangdiantong":
                    //加载平台1SDK
                    processor = (AbstractWMExpressSDKProcessor) Class.forName("com.talnobex.gdt.TengxunWMExpressSDKProcesser").
                            getConstructor(Activity.class).newInstance(activity);
                    break;
                case "baidu":
                    listener.onNoAD("暂时不支持此种广告");
                    break;
                case "chuanshanjia":
                    listener.onNoAD("暂时不支持此种广告");
                    break;
                default:
                    listener.onNoAD("找不到符合类型的广告");
                    break;
            }
            // Runs for recognised and unrecognised names alike, passing TAG and the same three
            // keys that cache() reads back.
            CommonFilter.keepPosId(activity.getApplicationContext(),sdkBean, TAG, SPAPP, SPPOS, PLATFORM);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onNoAD("配置错误");
        }
        // A processor receives the container plus the app and slot ids from the entry; the wrapper
        // forwards each SDK event to the caller and attaches the matching report.
        if (processor != null) {
            //sdk点击转化
            processor.nativeExpressAd(vg, Constant.getAppId(sdkBean), Constant.getPosId(sdkBean), new WmExpressAdListener() {
                @Override
                public void onADClosed() {
                    listener.onADClosed();
                }

                @Override
                public void onADClicked() {
                    listener.onADClicked();
                    clickReport();
                }

                @Override
                public void onADExposure() {
                    listener.onADExposure();
                    showReport();
                }

                // The SDK's request to move on is ignored here, so an SDK failure is handled only
                // through onNoAD below.
                @Override
                public void onAdNext() {

                }

                @Override
                public void onNoAD(String error) {
                    listener.onNoAD(error);
                    errorReport();
                }
            });
        }
    }

    /**
     * 点击上报
     */
    private void clickReport() {
        // requestId comes from showReport's response, so a click before that response, or on the
        // cache path where no show report runs, is not reported.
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

    /**
     * 上报错误
     */
    private void errorReport() {
        // On the cache path getHeadData is null, so failures there send no report; "-1" marks a
        // failed load, and the report names the first SDK entry's app and slot.
        if (!TextUtils.isEmpty(posId) && getHeadData != null) {
            //上报数据
            urlParams = GetParams.getParams(posId, "-1",
                    Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)),
                    reponseTime - startRequestTime, reponseTime - startRequestTime);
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

    /**
     * 优先级处理
     */
    private void filtPrecesser(GetHeadData headData, String platId, String appToken, String posId) {
        // Way 3 ordering: priority 1 tries the built-in API first and falls back to the first SDK
        // entry through getNextAd when the API asks for the next ad; any other priority goes
        // straight to that SDK entry.
        if (headData.getPriority() == 1) {
            //api
            StringBuilder sb = new StringBuilder();
            // The API renderer takes both credentials as one comma-joined string: "p1" and "t9"
            // become "p1,t9".
            sb.append(platId).append(",").append(appToken);
            apiProcesser = new WmApiProcesser(activity);
            apiProcesser.nativeExpressApi(vg, sb.toString(), posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd();
                }
            }, listener);
        } else {
            //sdk
            if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
                listener.onNoAD("服务器配置出错");
                return;
            }
            chooseSdk(getHeadData.getSdk().get(0));
        }
    }

    /**
     * 获取模板下一个广告对象
     */
    private void getNextAd() {
        // Same guard and choice as the SDK branch of filtPrecesser, so an API miss lands on the
        // first SDK entry, never a later one.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            listener.onNoAD("服务器配置出错");
            return;
        }
        chooseSdk(getHeadData.getSdk().get(0));
    }

    private SharedPreferences getSp(Context context, String fileName) {
        // Later calls return the cached instance even when fileName differs.
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 优先级处理
     */
    private void handlerApiOrSdk(String platId, String appToken) {
        // way 1 is API only, and a miss there ends with no ad; way 3 mixes API and SDK by
        // priority; way 2 and any unknown value use the first SDK entry.
        int way = getHeadData.getWay();
        List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();
        switch (way) {
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append(platId).append(",").append(appToken);
                // A local instance, so onDestroy does not reach the view this branch creates.
                WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);
                wmApiProcesser.nativeExpressApi(vg, sb.toString(), posId, new SelfApiListener() {
                    @Override
                    public void nextAd() {
                        listener.onNoAD("暂无广告");
                    }
                },listener);
                break;
            case 3:
                if (sdk == null || sdk.size() == 0) {
                    listener.onNoAD("服务器配置出错");
                    break;
                }
                filtPrecesser(getHeadData, platId, appToken, posId);
                break;
            case 2:
            default:
                if (sdk == null || sdk.size() == 0) {
                    listener.onNoAD("服务器配置异常");
                    break;
                }
                chooseSdk(sdk.get(0));
                break;
        }
    }

    /**
     * NativeExpressPot 模板
     *
     * @param platId 聚合平台id
     * @param appKey 聚合平台appkey
     * @param posId  广告位id
     * @param vg     放置广告view对象的容器
     * @param lis    回调监听
     */
    private void initWmAdListener(Activity activity,String platId, String appKey, String posId, ViewGroup vg, WmTemplateAdListener lis) {
        //判断参数是否为空
        if (activity == null || vg == null || platId == null || appKey == null || posId == null || lis == null) {
            // A missing argument aborts before any request is made, and the listener, when one is
            // given, is told why.
            Log.d("NativePot", "有必须参数为空");
            if (lis != null)
                lis.onNoAD("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.vg = vg;
        this.listener = lis;
        HeadRequestBean headRequestBean = Constant.getHeadBean(platId, appKey, posId);
        //初始化数据
        Constant.errorLoad(activity);
        Constant.appId = platId;
        // The user-agent string is read once from a throwaway WebView and kept in Constant.ua, so
        // later instances skip creating one.
        if (TextUtils.isEmpty(Constant.ua)) {
            WebView webView = new WebView(activity);
            Constant.ua = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        //获取聚合信息
        startRequestTime = System.currentTimeMillis();
        //请求信息流头文件
        OkHttpUtils.postString().addHeader("Content-type", "application/json").
                url(Constant.baseApi + Constant.getSdkOrApi).content(new Gson().toJson(headRequestBean)).build()
                .connTimeOut(6000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cache(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Taken before parsing, so the reported latency covers only the network round
                // trip.
                reponseTime = System.currentTimeMillis();
                //解析头铺信息
                try {
                    getHeadData = new Gson().fromJson(response, GetHeadData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e!=null)
                        Constant.exReport(e.toString());
                    lis.onNoAD("数据解析错误");
                    return;
                }
                // A non-empty message here means the parsed response is unusable, and the message
                // goes to the caller unchanged.
                String adivce = CommonFilter.isEmpty(getHeadData);
                if (!TextUtils.isEmpty(adivce)) {
                    lis.onNoAD(adivce);
                    return;
                }
                handlerApiOrSdk(platId, appKey);
            }
        });
    }

    /**
     * 展示上报
     */
    private void showReport() {
        if (getHeadData == null)
            return;
        // "1" marks a shown ad; the same latency fills both duration arguments.
        urlParams = GetParams.getParams(posId, "1",
                Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)),
                reponseTime - startRequestTime, reponseTime - startRequestTime);
        OkHttpUtils.get().url(Constant.getRequestReport + urlParams).build().execute(new GenericsCallback<RequestReportBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(RequestReportBean response, int id) {
                if (response != null) {
                    // Stored even when stats is nonzero, so later clicks are still reported with
                    // this id.
                    requestId = response.getRequestId();
                    if (response.getStats() == 0) {//返回成功才上报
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

            }
        });
    }

    /**
     * Only the API view created on the priority path is torn down; the processor branch does
     * nothing.
     */
    public void onDestroy() {

        if (processor != null) {
            //sdk生命周期
        }
        if (apiProcesser != null) {
            apiProcesser.onDestroyNativeView();
        }
    }
}
