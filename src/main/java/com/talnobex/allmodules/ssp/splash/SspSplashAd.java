/*
 * Drives one splash ad from request to dismissal. addParentGroup creates the SplashRelative view
 * and its touch listener, then fetches the public IP. That IP, or a fixed fallback, is followed by
 * handler message 0, which posts the ad request. The response's creative type selects image (2,
 * 3), HTML (5) or video (6) rendering, and message 1 then runs a 500 ms countdown that updates the
 * skip label and dismisses the ad at zero. Failures go to reflux, which asks the listener for the
 * next ad and discards the handler, so no further ticks or requests run for this instance.
 */
package com.talnobex.allmodules.ssp.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.ApiBean;
import com.talnobex.allmodules.bean.IPBean;
import com.talnobex.allmodules.bean.RequestBean;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.BitmapCallback;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.util.AdTouchListener;
import com.talnobex.allmodules.util.CommonFilter;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.DownLoadListener;
import com.talnobex.allmodules.util.DownLoadUtil;
import com.talnobex.allmodules.util.PathUtil;
import com.talnobex.allmodules.util.RequestJson;

import java.util.List;

import okhttp3.Call;

/**
 * 广告请求与分发封装类
 */

public class SspSplashAd implements AfterGetSplashIBiz,DownLoadListener {
    private Activity context;
    /**
     * SharedPreferences file name and key that hold the last video ad as JSON.
     */
    private String spName = "VEDIOCACHE";
    private String cacheName = "OBJECTCACHE";
    private SplashRelative cr;
    private String id;
    /**
     * Countdown in milliseconds. Each tick subtracts 500 before showing, so the first label reads
     * 5000 / 1000 = 5.
     */
    private int currentTime = 5500;
    private String appToken;
    private String sign=null;
    private ViewGroup vg;
    private SplashParentIBiz listener;
    private int creatType;
    /**
     * Public IP that is put into the ad request.
     */
    private String result;
    /**
     * Tracking URL lists copied from the response by loadUrl.
     */
    private List<String> downloadUrl, downloadedUrl, win_notice_url;
    private int interactionType;
    private String clickPage, deepLink;
    private List<String> clickUrls;
    private static final String TAG = "SspSplashAd";
    /**
     * what 0 sends the ad request and what 1 is one countdown tick. The field is set to null when
     * the ad ends, is skipped or fails, which stops all further messages.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    solidContent(cr);
                    // Drops any extra queued request triggers so the ad is requested once.
                    removeMessages(0);
                    break;
                case 1:
                    // From 5500 the labels run 5, 4, 3, 2, 1, 0 at half-second steps. The value
                    // reaches 0 on the eleventh tick, 5000 ms after the first, and then the ad is
                    // dismissed.
                    currentTime = currentTime - 500;
                    if (currentTime > 0) {
                        listener.onTick(currentTime);
                        cr.setTextView((currentTime / 1000) + " 跳过");
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        // At zero the video is stopped, the listener is told to dismiss, and the
                        // handler is discarded.
                        cr.destroyPlayer();
                        listener.onDismiss();
                        mHandler.removeMessages(1);
                        mHandler = null;
                    }
                    break;
            }
        }
    };

    @Override
    public void setListener(SplashParentIBiz listener) {
        this.listener = listener;
    }

    @Override
    public void startLoad() {

    }

    /**
     * 先获取外网ip，然后请求广告
     */
    @Override
    public void addParentGroup(ViewGroup vg) {
        this.vg = vg;
        // The view is created here but added to the container only after an accepted ad response.
        cr = new SplashRelative(context);
        cr.setListener(new AdTouchListener() {
            @Override
            public void touchEvent() {
                // Ad click: notifies the listener and fires each click tracking URL, ignoring the
                // results. If there is a landing page, it is then opened with the deep link when
                // present.
                if (listener != null) {
                    listener.onClicked();
                    if (clickUrls!=null&&!clickUrls.isEmpty()){
                        for (int i = 0;i<clickUrls.size();i++){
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

                    if (!TextUtils.isEmpty(clickPage)){
                        // An empty deep link is passed as "", so clickLoadPage always gets a
                        // non-null string.
                        if (TextUtils.isEmpty(deepLink)){
                            clickLoadPage("",clickPage);
                        }else {
                            clickLoadPage(deepLink,clickPage);
                        }
                    }
                }
            }

            @Override
            public void skipEvent() {
                // Skip dismisses at once and stops the countdown for good.
                if (listener != null) {
                    listener.onDismiss();
                    if (mHandler != null) {
                        mHandler.removeMessages(1);
                        mHandler = null;
                    }
                }
            }

            @Override
            public void start() {
                // Called by the view when video playback starts. It reports success, sends win
                // notices and begins the countdown.
                if (listener != null) {
                    listener.onSuccess();
                    adUploading();
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void end() {
                // Called when the video surface is destroyed.
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void vedioReflux(String message) {
                SspSplashAd.this.reflux(message);
            }
        });
        // The IP fetch runs last, so the view and its listener exist before any callback can fire.
        getIpv4();
    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void failedLoad() {

    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void successLoad() {

    }

    public SspSplashAd(Activity context,String appToken,String sign, String id) {
        // Sets up PathUtil's directories with the activity before any download or cache lookup.
        PathUtil.getInstance().initDirs(null, "downloadVedio", context);
        this.context = context;
        this.id = id;
        this.appToken = appToken;
        this.sign = sign;
    }

    /**
     * 广告唯一请求回调
     */
    private void solidContent(final SplashRelative layout) {
        // Builds the request from the activity, token, sign, ad space id and IP. It is posted as
        // JSON with 450 ms connect and read timeouts.
        RequestJson json = new RequestJson();
        RequestBean entity = json.getRequestJson(context, appToken,sign, id, result, null);
        Gson gson = new Gson();
        String requestJson = gson.toJson(entity);
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + Constant.getAd).content(requestJson).build().connTimeOut(450).readTimeOut(450).execute(new GenericsCallback<ApiBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    reflux(e.toString());
                }
            }

            @Override
            public void onResponse(ApiBean response, int Id) {
                ApiBean.WxadBean sspad = response.getWxad();
                // A response is accepted only with error code 0 and a non-null ad body; otherwise
                // the error code goes to reflux as text.
                if (response.getError_code() == 0 && sspad != null) {
                    responseHandle(sspad, layout);
                    // Added right after rendering starts. For images the bitmap may still be
                    // loading at this point.
                    vg.addView(cr);
                } else {
                    reflux(response.getError_code() + "");
                }
            }
        });
    }

    /**
     * 广告内容加载区分handle
     */
    private void responseHandle(final ApiBean.WxadBean wxad, final SplashRelative relativeLayout) {
        creatType = wxad.getCreative_type();
        // Type 0 is rejected explicitly. Other unknown types fall to the default branch.
        if (creatType == 0) {
            reflux("数据错误");
            return;
        }
        switch (creatType) {
            case 2:
            case 3:
                String title = wxad.getImage_src();
                if (TextUtils.isEmpty(title)) {
                    reflux("src异常");
                } else {
                    // image_src may hold several URLs separated by ";", and only the first is
                    // loaded, e.g. "a.jpg;b.jpg" loads a.jpg.
                    String[] containerUrl = title.split(";");
                    OkHttpUtils.get().url(containerUrl[0]).build().execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, "onError: ");
                            reflux("commonReflux");
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            // The image is rendered and counted only while a listener is set.
                            if (listener != null) {
                                relativeLayout.setImageView(response);
                                listener.onSuccess();
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(1);
                                }
                                // loadUrl runs before adUploading because adUploading reads the
                                // win notice list that loadUrl stores.
                                loadUrl(wxad);
                                adUploading();
                            }
                        }
                    });
                }
                break;
            case 5:
                // HTML ads carry their markup in the description field and are shown at once, with
                // the countdown started directly.
                relativeLayout.showHtml(wxad.getDescription());
                listener.onSuccess();
                loadUrl(wxad);
                adUploading();
                mHandler.sendEmptyMessage(1);
                break;
            case 6:
                ApiBean.Video video = wxad.getVideo();
                if (video == null) {
                    reflux("commonReflux");
                    break;
                }
                int v_format = video.getV_type();
                // Video is used only when v_type is 1 and CommonFilter reports connection type 1.
                // Any other combination goes to reflux.
                if (v_format == 1 && CommonFilter.getNetWorkConnectionType(context.getApplicationContext()) == 1) {
                    SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                    Gson obj = new Gson();
                    // The previously cached ad is read before the current one overwrites it, so
                    // content is empty on the first video ad.
                    String content = sp.getString(cacheName, "");
                    SharedPreferences.Editor edit = sp.edit();
                    String json = obj.toJson(wxad);
                    edit.putString(cacheName, json);
                    edit.apply();
                    String vedioUrl = video.getV_url();
                    // Starts downloading this ad's video in the background, with this object as
                    // the download listener.
                    new DownLoadUtil(context.getApplicationContext(), 0, vedioUrl, this);
                    // Plays only if an earlier video ad was cached. The file is looked up by the
                    // current URL's name, or the single cached file if there is just one. Tracking
                    // uses the current ad.
                    if (!TextUtils.isEmpty(content)) {
                        ApiBean.WxadBean vedioCache = obj.fromJson(content, ApiBean.WxadBean.class);
                        loadUrl(wxad);
                        cr.setVedio(vedioUrl);
                    } else {
                        reflux("commonReflux");
                    }
                } else {
                    reflux("视频格式错误");
                    break;
                }
                break;
            default:
                // Every unsupported creative type ends here.
                reflux("正常回流");
                break;
        }
    }

    /**
     * 请求外网ip
     */
    private void getIpv4() {
        // Fetches the public IP. On a network error or an unparsable reply the fixed fallback
        // address is used, and in both cases the request trigger is posted unless the handler was
        // already discarded.
        OkHttpUtils.get().url(Constant.NetworkAddress).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (TextUtils.isEmpty(result)) {
                    result = "203.0.113.94";
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Takes the text from the first "{" to the first "}", so only a flat JSON
                    // object is read. A reply without braces makes substring throw, which is
                    // caught.
                    int start = response.indexOf("{");
                    int end = response.indexOf("}") + 1;
                    String json = response.substring(start, end);
                    Gson gson = new Gson();
                    IPBean ip = gson.fromJson(json, IPBean.class);
                    if (ip != null) {
                        result = ip.getCip();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e != null) {
                        Constant.exReport(e.toString());
                    }
                } finally {
                    // Runs after both success and failure, so the ad request is always triggered
                    // while the handler exists.
                    if (TextUtils.isEmpty(result)) {
                        result = "203.0.113.94";
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 将response中的监视avd链接地址发出去
     */
    private void adUploading() {
        // Fires each win-notice URL once and ignores the results. Nothing is sent before loadUrl
        // has stored the list.
        if (win_notice_url != null && !win_notice_url.isEmpty()) {
            for (int i = 0; i < win_notice_url.size(); i++) {
                String url = win_notice_url.get(i);
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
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

    /**
     * 保存广告数据中的各类链接地址
     */
    private void loadUrl(ApiBean.WxadBean bean) {
        // Overwrites all stored tracking data with this ad's values.
        downloadUrl = bean.getDownload_track_urls();
        downloadedUrl = bean.getDownloaded_track_urls();
        win_notice_url = bean.getWin_notice_url();
        interactionType = bean.getInteraction_type();
        clickPage = bean.getLanding_page_url();
        deepLink = bean.getDeep_link();
        clickUrls = bean.getClick_url();
    }

    /**
     * 点击事件
     *
     * @param downLoadLocal deep link
     * @param downLoadNet 落地页地址
     */
    private void clickLoadPage(String downLoadLocal, String downLoadNet) {
        if (cr!=null){
            try {
                // Passes the recorded touch coordinates (-999 where none was seen) and the
                // download tracking lists along with the page addresses. Exceptions are reported,
                // not rethrown.
                Constant.clickEvent(downLoadLocal,downLoadNet,context,interactionType,cr.downX,cr.downY,cr.upX,cr.upY,downloadUrl,downloadedUrl);
            }catch (Exception e){
                e.printStackTrace();
                if (e!=null){
                    Constant.exReport(e.toString());
                }
            }
        }
    }

    /**
     * 回流：通知切换到下一条广告并停止计时
     */
    private void reflux(String success) {
        if (listener != null) {
            // The next ad is requested before the handler is dropped, and removing messages 0 and
            // 1 cancels any queued request or tick.
            listener.nextAd();
        }
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }
}
