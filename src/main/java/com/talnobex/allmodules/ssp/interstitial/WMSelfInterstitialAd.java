/*
 * Loads and shows a popup interstitial ad. loadAd first resolves the client IP, which is cached in
 * result, and then posts a Handler message that starts the ad request. A successful response
 * stores the tracking lists and landing data, downloads the first image, fires the impression
 * trackers and reports onAdReceived. showAd then centers the popup and dims the activity. A tap on
 * the image fires the click trackers and opens the landing page, and every close path runs through
 * onDismiss. Any failure in the load chain calls reflux, which reports onNext, drops the handler
 * and destroys the popup.
 */
package com.talnobex.allmodules.ssp.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.talnobex.allmodules.R;
import com.talnobex.allmodules.bean.ApiBean;
import com.talnobex.allmodules.bean.IPBean;
import com.talnobex.allmodules.bean.RequestBean;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.BitmapCallback;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.RequestJson;

import java.util.List;

import okhttp3.Call;

/**
 * 插屏广告
 */
public class WMSelfInterstitialAd implements PopupWindow.OnDismissListener {

    private static final String TAG = "WMSelfInterstitialAd";
    /**
     * Builder wrapper that owns the inflated pop_ad layout; popupWindow below is the PopupWindow
     * it holds, used to register the dismiss listener.
     */
    private CustomPopupWindow window;//插屏广告弹窗
    private PopupWindow popupWindow;//插屏广告弹窗
    private Activity context;//上下文
    private ImageView iv_main, iv_cancel;//焦点图,删除键
    private WmInterstitialAdListener listener;//回调监听
    private List<String> clickUrls;//点击监控地址集合
    private List<String> win_notice_url;//展示监控地址集合
    private List<String> downloadUrl;//下载开始监控地址
    private List<String> downloadedUrl;//下载完成监控地址
    private String private_deepLink,clickPage;//应用深链接，落地页地址
    private String posId,appId,sign;//广告位，媒体ID，默认token
    private int interactionType;//应用广告交互类型
    /**
     * Stays true unless the constructor accepts all four arguments; loadAd and showAd check it
     * because the view fields are null in that case.
     */
    private boolean parmsIsNull = true;//参数是否合格
    /**
     * Client IP sent in the ad request; once it is non-empty, runIp skips the lookup on later
     * loads.
     */
    private String result;//IP地址
    /**
     * Guards onDismiss against running twice, because destroy calls it directly as well as through
     * the dismiss listener; showAd clears it so each showing reports one dismissal.
     */
    private boolean dismissed;//广告是否已关闭

    /**
     * 构造器
     *
     * @param context 上下文
     * @param appId   媒体ID
     * @param sign    默认token
     * @param posId   广告位
     */
    public WMSelfInterstitialAd(Activity context, String appId, String sign, String posId) {
        // A null activity or any empty id leaves every field unset and builds no popup, so the
        // object stays inert.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(sign)) {
            Log.d(TAG, "构造参数不能为空");
        } else {
            parmsIsNull = false;
            this.context = context;
            this.posId = posId;
            this.appId = appId;
            this.sign = sign;
            WindowManager m = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);
            window = new CustomPopupWindow.Builder(context)
                    .setContentView(R.layout.pop_ad)
                    .setFouse(true)
                    .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutSideCancel(false)
                    .builder();
            popupWindow = window.getmPopupWindow();
            // Routing dismissal to this object means both the cancel button (via window.dismiss)
            // and destroy end in onDismiss.
            popupWindow.setOnDismissListener(this);
            iv_main = (ImageView) window.getItemView(R.id.pop_ad_main);
            iv_cancel = (ImageView) window.getItemView(R.id.pop_ad_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClick();
                }
            });//删除监听

            iv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainClick();
                }
            });//焦点图监听

        }

    }

    //初始化
    private void runIp() {
        // A cached IP from an earlier load goes straight to the ad request without a second
        // lookup.
        if (!TextUtils.isEmpty(result)) {
            getBannerData(appId, sign, posId);//获取到IP地址，进行请求广告
        } else {
            OkHttpUtils.get().url(Constant.NetworkAddress)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On lookup failure a fixed fallback address is used so the ad request is
                    // still sent.
                    if (TextUtils.isEmpty(result)) {
                        result = "203.0.113.94";
                    }
                    // mHandler is null after reflux or onDismiss, so a late lookup reply then
                    // starts no ad request.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);//发起广告请求
                    }
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        // Takes the text from the first '{' through the first '}', so only a flat
                        // object parses; e.g. cb({"cip":"a"}); yields {"cip":"a"}. A reply with no
                        // braces throws and is reported below.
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
                        // Runs whether parsing succeeded or threw, so the ad request always
                        // follows a lookup reply.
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


    }

    //消息监听
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getBannerData(appId, sign, posId); //IP地址回调后进行广告请求
                // Drops any queued duplicate trigger so a single lookup yields one ad request.
                removeMessages(0);
            }
        }
    };

    //获取广告
    private void getBannerData(String appId, String sign, final String posId) {
        // The request body carries the resolved IP held in result.
        RequestBean requestBean = new RequestJson().getRequestJson(context, appId, sign, posId, result, null);//请求参数
        String requestJson = new Gson().toJson(requestBean);
        OkHttpUtils.postString()
                .addHeader("Content-Type", "application/json")
                .url((Constant.baseApi + Constant.getAd))
                .content(requestJson)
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
                        ApiBean.WxadBean dataBean = data.getWxad();
                        // Success needs error_code 0 and a wxad object; anything else counts as
                        // bad data.
                        if (data.getError_code() == 0 && dataBean != null) {
                            String imageSrc = dataBean.getImage_src();
                            if (TextUtils.isEmpty(imageSrc)) {
                                reflux("src异常");//返回数据异常，回流
                                return;
                            }
                            // image_src may list several URLs separated by ';'; only the first is
                            // loaded, e.g. "x.jpg;y.jpg" loads x.jpg.
                            String[] split = imageSrc.split(";");
                            clickUrls = dataBean.getClick_url();
                            clickPage = dataBean.getLanding_page_url();
                            private_deepLink = dataBean.getDeep_link();
                            interactionType = dataBean.getInteraction_type();
                            downloadUrl = dataBean.getDownload_track_urls();
                            downloadedUrl = dataBean.getDownloaded_track_urls();
                            win_notice_url = dataBean.getWin_notice_url();
                            interactionType = dataBean.getInteraction_type();
                            OkHttpUtils.get()
                                    .url(split[0])
                                    .build()
                                    .execute(new BitmapCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            reflux(e.toString());
                                        }

                                        @Override
                                        public void onResponse(Bitmap response, int id) {
                                            // The image is set before onAdReceived, so showAd
                                            // called from that callback displays a filled popup.
                                            iv_main.setImageBitmap(response);//设置焦点图
                                            // Impression trackers fire as soon as the image loads,
                                            // before showAd is called; their replies are ignored.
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
                                            if (listener != null) {
                                                listener.onAdReceived();//成功获取到数据
                                            }
                                        }
                                    });
                        } else {
                            reflux("数据异常");//返回数据异常
                        }
                    }


                });
    }


    /**
     * 回流
     *
     * @param errorMessage 数据错误原因
     */
    private void reflux(String errorMessage) {
        // Notifies the caller to fall back, clears the handler so no further request is triggered,
        // then destroys the popup.
        if (listener != null) {
            listener.onNext();//发起回流通知
        }
        if (mHandler != null) {
            mHandler = null;
        }
        if (window != null) {
            window.destroy();
        }
    }

    /**
     * 关闭广告
     */
    private void deleteClick() {
        // Goes through the registered dismiss listener, so onDismiss does the cleanup and reports
        // onAdDismissed.
        window.dismiss();
    }


    /**
     * 焦点图点击事件
     */
    private void mainClick() {
        // The listener is told first, then the click trackers are fired without waiting for
        // replies.
        if (listener != null) {
            listener.onAdClick();//焦点图点击事件
        }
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
        // Navigation needs a landing page URL; a deep link alone opens nothing.
        if (!TextUtils.isEmpty(clickPage)) {
            clickLoadPage(private_deepLink, clickPage);//跳转
        }
    }

    /**
     * 设置跳转落地页
     *
     * @param private_deepLink 深链接
     * @param clickPage         落地页地址
     */
    private void clickLoadPage(String private_deepLink, String clickPage) {
        try {

            // Hands the deep link, landing page, interaction type and download trackers to the
            // shared click handler; any exception is only reported, so a tap never crashes the
            // host.
            Constant.clickEvent(private_deepLink,clickPage, context, interactionType, -999, -999, -999, -999,downloadUrl,downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                Constant.exReport(e.toString());
            }
        }

    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: showAd sets 0.5 to dim it and onDismiss
        // restores 1.
        if (context == null) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Clicking cancel reaches here through the listener after the popup is already closed; the
        // dismissed flag keeps this second dismiss call from recursing.
        if (window != null) {
            window.dismiss();
        }
        if (listener != null) {
            listener.onAdDismissed();
        }
        // Dropping the handler stops a still-pending IP lookup from loading an ad after the user
        // closed it.
        if (mHandler != null) {
            mHandler = null;
        }
        backgroundAlpha(1f);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Runs the dismiss path first, which does nothing if already dismissed, and then releases
        // the popup.
        onDismiss();
        if (window != null) {
            window.destroy();
        }
    }

    /**
     * 设置广告事件监听
     *
     * @param listener 广告事件监听
     */
    public void setWmInterstitialAdListener(WmInterstitialAdListener listener) {
        this.listener = listener;
    }


    /**
     * 开始请求广告数据
     */
    public void loadAd() {
        if (!parmsIsNull) {
            // Only starts the asynchronous chain; the ad is ready when onAdReceived fires, or
            // unavailable when onNext fires.
            runIp();
        } else {
            Log.d(TAG, "构造参数不能为空");
        }
    }

    /**
     * 展示广告
     */
    public void showAd() {
        if (!parmsIsNull) {
            dismissed = false;
            if (listener != null) {
                // onAdShow is reported before the popup is actually shown.
                listener.onAdShow();//广告界面展示
            }
            // Anchors on the activity's decor view so the popup sits in the screen center
            // regardless of the current layout.
            window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            backgroundAlpha(0.5f);//设置背景透明度
        } else {
            Log.d(TAG, "构造参数不能为空");
        }
    }
}
