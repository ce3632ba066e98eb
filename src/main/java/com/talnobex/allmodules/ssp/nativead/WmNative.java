/*
 * Fetches one native ad and hands it to the caller as a NativeWmSelfResponse. The constructor
 * starts an IP lookup at once, and its callback posts a Handler message that sends the ad request
 * with that IP. On success the tracking lists, landing page and deep link are stored in fields,
 * and nativeWm wraps the ad in an anonymous response passed to onNativeLoad as a one-element list.
 * The caller must call onExposured on that response before onClick, because exposure records the
 * view and a click is ignored until a view exists. Ad request failures call reflux, which reports
 * next().
 */
package com.talnobex.allmodules.ssp.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.ApiBean;
import com.talnobex.allmodules.bean.IPBean;
import com.talnobex.allmodules.bean.RequestBean;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.RequestJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.Call;

public class WmNative {

    private static final String TAG = "WmNative";
    private Activity activity;                                  //上下文
    private WmSelfNativeListener listener;                      //监听
    private String result;                                      //ip地址
    private String appId, sign, posId;                          //媒体ID，默认token，广告位
    private List<String> win_notice_url;                        //展示监控地址集合
    private List<String> clickUrls;                             //点击监控地址集合
    private List<String> downloadUrl;                           //下载开始监控地址
    private List<String> downloadedUrl;                          //下载完成监控地址
    /**
     * Starts as "" but is replaced by the server value, which may be null; onClick checks it with
     * isEmpty so both cases mean no deep link.
     */
    private String deepLink = "";                                //应用深链接
    private String clickPage;                                   //落地页地址
    /**
     * Set by onExposured and used only as the gate that lets onClick act.
     */
    private View view;                                          //视图
    /**
     * Passed to the shared click handler so it can decide how to treat the click.
     */
    private int interactionType;                                //应用广告交互类型

    /**
     * Arguments are not checked, and loading begins right away, so the listener must be ready
     * here; nativeWm calls onNativeLoad on it without a null check.
     */
    public WmNative(Activity activity, String appId, String sign, String posId, WmSelfNativeListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appId = appId;
        this.sign = sign;
        this.posId = posId;
        runIp();
    }

    // 初始化
    private void runIp() {
        // Unlike a cached lookup, each WmNative instance always queries the IP service once.
        OkHttpUtils.get().url(Constant.NetworkAddress)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (TextUtils.isEmpty(result)) {
                    // A fixed fallback address keeps the ad request going when the lookup fails.
                    result = "203.0.113.94";
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);//发起广告请求
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Same extraction as the interstitial: the text from the first '{' through the
                    // first '}', parsed as an IP bean.
                    String json = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                    IPBean iPBean = new Gson().fromJson(json, IPBean.class);
                    if (iPBean != null) {
                        result = iPBean.getCip();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e != null) {
                        Constant.exReport(e.toString());
                    }
                } finally {
                    // The finally block guarantees exactly one trigger per lookup reply, whether
                    // parsing worked or not.
                    if (TextUtils.isEmpty(result)) {
                        result = "203.0.113.94";
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);//发起广告请求
                    }
                }
            }
        });
    }

    //消息监听
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getVmData(appId, sign, posId); //IP地址回调后进行广告请求
                // Removes duplicate queued triggers so only one ad request is made.
                removeMessages(0);
            }
        }
    };

    //获取广告
    private void getVmData(String appId, String sign, final String posId) {
        // The request body carries the IP resolved above.
        RequestBean requestBean = new RequestJson().getRequestJson(activity, appId, sign, posId, result, null);//请求参数
        OkHttpUtils.postString()
                .addHeader("Content-type", "application/json")
                .url((Constant.baseApi + Constant.getAd))
                .content(new Gson().toJson(requestBean))
                .build()
                .connTimeOut(450)
                .readTimeOut(450)
                .execute(new GenericsCallback<ApiBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            reflux(e.toString());//请求错误，回流
                        }
                    }

                    @Override
                    public void onResponse(ApiBean data, int id) {
                        // Only error_code 0 with a wxad object is treated as a loaded ad.
                        if (data.getError_code() == 0 && data.getWxad() != null) {
                            ApiBean.WxadBean wxad = data.getWxad();
                            clickPage = wxad.getLanding_page_url();
                            deepLink = wxad.getDeep_link();
                            clickUrls = new ArrayList<>();
                            clickUrls = wxad.getClick_url();
                            win_notice_url = wxad.getWin_notice_url();
                            interactionType = wxad.getInteraction_type();
                            downloadUrl = wxad.getDownload_track_urls();
                            downloadedUrl = wxad.getDownloaded_track_urls();
                            interactionType = wxad.getInteraction_type();
                            // Fields are filled before the wrapper is built, because its click and
                            // exposure methods read these fields instead of wxad.
                            nativeWm(data);
                        } else {
                            reflux("数据异常");//返回数据异常
                        }
                    }


                });
    }


    /**
     * 从一个输入流中把数据读完，转为一个String返回
     *
     * @param inStream 输入流
     * @return 流中的数据
     */

    private String readInStream(InputStream inStream) {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // stream; an empty stream returns "".
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";

    }


    private void nativeWm(ApiBean data) {
        NativeWmSelfResponse nativeWmSelfResponse;
        // The anonymous response keeps a reference to this ad object, and its getters read it live
        // on every call.
        ApiBean.WxadBean wxad = data.getWxad();
        nativeWmSelfResponse = new NativeWmSelfResponse() {
            @Override
            public List<String> getWinNoticeImgList() {
                return wxad.getWin_notice_url();
            }

            @Override
            public List<String> getClickImgList() {
                return wxad.getClick_url();

            }

            @Override
            public void onClick(View v) {

                // A click before onExposured only logs, so trackers and navigation never fire for
                // an unexposed ad.
                if (view == null) {
                    Log.d(TAG, "onClicked: 必须先调用曝光接口");
                } else {
                    if (clickUrls != null && !clickUrls.isEmpty()) {
                        for (int i = 0; i < clickUrls.size(); i++) {
                            OkHttpUtils.get().url(clickUrls.get(i)).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {

                                }
                            });
                        }
                    }
                    // Navigation needs a landing page; a missing deep link is passed as "" rather
                    // than null.
                    if (!TextUtils.isEmpty(clickPage)) {
                        if (TextUtils.isEmpty(deepLink)) {
                            clickLoadPage("", clickPage);//跳转
                        } else {
                            clickLoadPage(deepLink, clickPage);//有深链接的话走深链接
                        }

                    }

                }

            }

            @Override
            public void onExposured(View v) {
                // Records the view that unlocks onClick, then fires every impression tracker
                // without waiting for replies.
                view = v;
                if (win_notice_url != null && !win_notice_url.isEmpty()) {
                    for (int i = 0; i < win_notice_url.size(); i++) {
                        OkHttpUtils.get()
                                .url(win_notice_url.get(i))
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

            @Override
            public String getAdTitle() {
                return wxad.getAd_title();
            }

            @Override
            public String getIconSrc() {
                return wxad.getIcon_src();
            }

            @Override
            public String getImageSrc() {
                // A missing image source comes back as a single space instead of null.
                return wxad.getImage_src() == null ? " " : wxad.getImage_src();
            }

            @Override
            public String description() {
                return wxad.getDescription();
            }

            @Override
            public int getInteractionType() {
                return wxad.getInteraction_type();
            }

            @Override
            public int getCreativeType() {
                return wxad.getCreative_type();
            }

            @Override
            public String getLanding_page_url() {
                return wxad.getLanding_page_url();
            }


            @Override
            public String getBrandName() {
                return wxad.getBrand_name();
            }

            @Override
            public int getMaterialHeight() {
                return wxad.getMaterial_height();
            }

            @Override
            public int getMaterialWidth() {
                return wxad.getMaterial_width();
            }

            @Override
            public int getAppSize() {
                return wxad.getApp_size();
            }
        };
        // Always one element, since each request yields a single ad.
        List<NativeWmSelfResponse> nativeWmSelfResponseList = new ArrayList<>();
        nativeWmSelfResponseList.add(nativeWmSelfResponse);
        listener.onNativeLoad(nativeWmSelfResponseList);//回调监听
    }


    /**
     * 设置跳转落地页
     *
     * @param private_deepLink 深链接
     * @param clickPage         落地页地址
     */
    private void clickLoadPage(String private_deepLink, String clickPage) {
        try {
            // Exceptions from the shared click handler are reported and swallowed so a click never
            // propagates an error.
            Constant.clickEvent(private_deepLink, clickPage, activity, interactionType, -999, -999, -999, -999, downloadUrl, downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                Constant.exReport(e.toString());
            }
        }

    }


    /**
     * 回流
     *
     * @param errorMessage 数据错误原因
     */
    private void reflux(String errorMessage) {
        // Only tells the listener to fall back, and the handler stays set.
        Log.d(TAG, "reflux: ");
        if (listener != null) {
            listener.next();//发起回流通知
        }
    }


    /**
     * Callbacks for the caller: onNativeLoad receives the wrapped ad and next signals a failed
     * request.
     */
    public interface WmSelfNativeListener {

        void onNativeLoad(List<NativeWmSelfResponse> nativeADDataRefList);

        void next();

        void onNativeFail(String error);
    }

}
