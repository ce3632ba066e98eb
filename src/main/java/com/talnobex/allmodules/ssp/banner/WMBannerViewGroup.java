/*
 * Shows one banner ad inside this view group, filled from a remote ad server. The constructor
 * inflates the ad layout and looks up the client IP address; either IP outcome posts message 1 to
 * autoHander, which runs getBannerData once. loadAd checks the response, then either downloads an
 * image (creative types 2 and 3) or renders HTML (type 5) and passes it to addAd, which sizes and
 * attaches the inflated container. loadAd also stores the tracking and click fields that
 * onInterceptTouchEvent later uses. reflux and destroy clear the views and null autoHander, so
 * callbacks that arrive later cannot start another load.
 */
package com.talnobex.allmodules.ssp.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.talnobex.allmodules.util.CustomWebview;
import com.talnobex.allmodules.util.Foreground;
import com.talnobex.allmodules.util.RequestJson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WMBannerViewGroup extends ViewGroup {
    private static final String TAG = "WMBannerViewGroup";
    private ViewGroup vp;
    private Activity activity;
    private String appId;
    private String sign;
    private String posId;
    /**
     * Touch coordinates start at -999, meaning no touch recorded yet, and are passed to
     * Constant.clickEvent. The click is handled on ACTION_DOWN, before the matching up event, so
     * uX and uY still hold the previous gesture's values (-999 on the first click).
     */
    public float dX = -999;
    public float dY = -999;
    public float uX = -999;
    public float uY = -999;
    private RelativeLayout viewParent;
    private ImageView viewMain;
    private CustomWebview webview;
    private String result;
    private List<String> downloadUrl;
    private List<String> downloadedUrl;
    private int interactionType;
    private String clickPage;
    private String deepLink;
    private List<String> clickUrls = new ArrayList<>();
    private List<String> win_notice_url = new ArrayList<>();
    private int creatType;

    /**
     * Runs initView before runIp because the ad load that runIp starts needs the inflated
     * viewParent, viewMain and webview.
     */
    public WMBannerViewGroup(Activity activity, String appId, String sign, String posId, ViewGroup vp) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.sign = sign;
        this.posId = posId;
        this.vp = vp;
        initView();
        runIp();
    }

    private int childWidth;
    private int childHeight;
    private int children;

    /**
     * Makes the group as wide as all children together and as tall as the first child. For
     * example, two children of 1080x168 give 2160x168. addAd clears the group first, so in
     * practice there is one child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        children = getChildCount();
        if (children == 0) {
            setMeasuredDimension(0, 0);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            View view = getChildAt(0);
            childHeight = view.getMeasuredHeight();
            childWidth = view.getMeasuredWidth();
            setMeasuredDimension(childWidth * children, childHeight);
        }
    }

    /**
     * Lays children out left to right in strips of childWidth, using the count and sizes saved by
     * the last onMeasure. Runs only when the bounds changed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int left = 0;
            for (int i = 0; i < children; i++) {
                View view = getChildAt(i);
                view.layout(left, 0, left + childWidth, childHeight);
                left += childWidth;
            }
        }
    }

    private ImageBannerListener listener;

    public void setListener(ImageBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the client IP that RequestJson puts into the ad request. Success, parse failure and
     * network error all end by posting message 1, so an ad load is tried in every case, with a
     * fixed fallback address when no IP was found.
     */
    private void runIp() {
        OkHttpUtils.get().url(Constant.NetworkAddress).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "onError: " + e);
                        // A value from an earlier lookup is kept. The fallback is used only when
                        // result is still empty.
                        if (TextUtils.isEmpty(result)) {
                            result = "203.0.113.94";
                        }
                        // autoHander is null after reflux or destroy, so a late reply does not
                        // load an ad into a torn-down banner.
                        if (autoHander != null) {
                            autoHander.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            // Cuts the text from the first '{' to the first '}' and parses only
                            // that part. If there is no '{', indexOf returns -1, substring throws,
                            // and the catch block reports the error before the finally block
                            // applies the fallback.
                            String substring = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                            IPBean ipBean = new Gson().fromJson(substring, IPBean.class);
                            if (ipBean != null) {
                                result = ipBean.getCip();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                        } finally {
                            if (TextUtils.isEmpty(result)) {
                                result = "203.0.113.94";
                            }
                            if (autoHander != null) {
                                autoHander.sendEmptyMessage(1);
                            }
                        }
                    }
                });
    }

    /**
     * Does click handling here rather than in onTouchEvent. The method returns false, so child
     * views such as the webview still receive the touch, while each ACTION_DOWN that reaches this
     * group fires the click trackers and opens the landing page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dX = ev.getX();
                dY = ev.getY();
                if (listener != null) {
                    listener.onADClicked();
                }
                // Click tracker URLs are fired and forgotten; their responses and errors are
                // ignored.
                if (clickUrls != null && clickUrls.size() > 0) {
                    for (int i = 0; i < clickUrls.size(); i++) {
                        OkHttpUtils.get().url(clickUrls.get(i)).build()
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
                // Nothing opens until loadAd has stored a landing page. An empty deep link is
                // passed as "" instead of null.
                if (!TextUtils.isEmpty(clickPage)) {
                    if (TextUtils.isEmpty(deepLink)) {
                        clickLoadPage("", clickPage);
                    } else {
                        clickLoadPage(deepLink, clickPage);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                uX = ev.getX();
                uY = ev.getY();
                break;
        }
        return false;
    }

    /**
     * Exceptions from the click action are reported and swallowed so that a bad URL cannot crash
     * the touch dispatch.
     */
    private void clickLoadPage(String deepLink, String url) {
        try {
            Constant.clickEvent(deepLink, url, activity, interactionType, dX, dY, uX, uY, downloadUrl, downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                Constant.exReport(e.toString());
            }
        }
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(activity);
        // Inflated without a parent so that addAd can set its own layout params on viewParent and
        // attach it to this group.
        View inflateView = from.inflate(R.layout.bad, null);
        viewParent = (RelativeLayout) inflateView.findViewById(R.id.bad_All);
        viewMain = (ImageView) inflateView.findViewById(R.id.bad_main);
        webview = (CustomWebview) inflateView.findViewById(R.id.badWeb);
    }

    /**
     * Message 0 loads an ad and schedules another in 30000 ms while the app is in the foreground;
     * in the background it drops pending refreshes. Message 1 is a single load, used by runIp.
     */
    private Handler autoHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getBannerData(activity, appId, sign, posId, vp);
                    if (Foreground.isForeground()) {
                        autoHander.sendEmptyMessageDelayed(0, 30000);
                    } else {
                        autoHander.removeMessages(0);
                    }
                    break;
                case 1:
                    getBannerData(activity, appId, sign, posId, vp);
                    removeMessages(1);
                    break;
            }
        }
    };

    /**
     * Posts the request as JSON with a 500 ms connect timeout and a 500 ms read timeout. Any
     * network or parse error goes to reflux, which hands the slot to the next source.
     */
    private void getBannerData(final Activity activity, String appId, String sign, String posId, ViewGroup ViewGroup) {
        RequestBean requestBean = new RequestJson().getRequestJson(activity, appId, sign, posId, result, ViewGroup);
        OkHttpUtils.postString()
                .addHeader("Content-Type", "application/json")
                .url(Constant.baseApi + Constant.getAd)
                .content(new Gson().toJson(requestBean))
                .build()
                .connTimeOut(500L)
                .readTimeOut(500L)
                .execute(new GenericsCallback<ApiBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            reflux(e.toString());
                            Log.d(TAG, "onError: " + e);
                        }
                    }

                    @Override
                    public void onResponse(ApiBean response, int id) {
                        loadAd(response);
                    }
                });
    }

    /**
     * Needs error_code 0 and a non-null wxad. Anything else, including an unknown creative type,
     * ends in reflux.
     */
    private void loadAd(ApiBean response) {
        if (response == null) {
            reflux("未请求到广告");
        } else {
            ApiBean.WxadBean wxad = response.getWxad();
            if (response.getError_code() == 0 && wxad != null) {
                if (listener != null) {
                    listener.onADReceiv();
                }
                creatType = wxad.getCreative_type();
                switch (creatType) {
                    case 2:
                    case 3:
                        String src = wxad.getImage_src();
                        if (TextUtils.isEmpty(src)) {
                            reflux("src异常");
                        } else {
                            // The image source may list several URLs separated by ';'. Only the
                            // first is downloaded; for example "a.jpg;b.jpg" loads a.jpg.
                            String[] split = src.split(";");
                            OkHttpUtils.get().url(split[0]).build().execute(new BitmapCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (listener != null) {
                                        listener.onNoAD(e);
                                        reflux(e.toString());
                                    }
                                }

                                @Override
                                public void onResponse(Bitmap response, int id) {
                                    // The bitmap is attached only while a listener is set. After
                                    // addAd, loadUrl saves the click and tracking fields and the
                                    // win notice URLs are reported.
                                    if (listener != null) {
                                        addAd(response);
                                        listener.onAdShow();
                                        loadUrl(wxad);
                                        isUploading(win_notice_url);
                                    }
                                }
                            });
                        }
                        break;
                    case 5:
                        // For HTML creatives the description holds the markup. A null bitmap tells
                        // addAd to show the webview and hide the image.
                        showHtml(wxad.getDescription());
                        addAd(null);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        loadUrl(wxad);
                        isUploading(win_notice_url);
                        break;
                    default:
                        reflux("正常回流");
                        break;
                }
            } else {
                Exception e = new Exception("errorCode" + response.getError_code());
                if (e != null) {
                    reflux(e.toString());
                }
            }
        }
    }

    /**
     * Sends a GET to each URL and ignores the reply. A null or empty list sends nothing.
     */
    private void isUploading(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                OkHttpUtils.get().url(urls.get(i)).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d(TAG, "onResponse: ");
                            }
                        });
            }
        }
    }

    /**
     * Overwrites all click state with the newest ad, so a touch after this uses its landing page,
     * deep link and trackers. win_notice_url must be set here before isUploading reads it.
     */
    private void loadUrl(ApiBean.WxadBean wxadBeans) {
        downloadUrl = wxadBeans.getDownload_track_urls();
        downloadedUrl = wxadBeans.getDownloaded_track_urls();
        win_notice_url = wxadBeans.getWin_notice_url();
        interactionType = wxadBeans.getInteraction_type();
        clickPage = wxadBeans.getLanding_page_url();
        deepLink = wxadBeans.getDeep_link();
        clickUrls = wxadBeans.getClick_url();
    }

    /**
     * Images load automatically only from KitKat onward. The HTML is loaded with a null base URL
     * as UTF-8 text.
     */
    private void showHtml(String str) {
        WebSettings settings = webview.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
    }

    /**
     * Width comes from vp or, if vp is not measured yet, from the screen. Height comes from vp or
     * is derived as width*10/64 with integer division; for example, a width of 1080 gives 10800/64
     * = 168. That height is also stored in Constant.bannerHeight.
     */
    private void addAd(Bitmap bitmap) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int measuredWidth = vp.getMeasuredWidth();
        int measuredHeight = vp.getMeasuredHeight();
        if (measuredWidth == 0) {
            WindowManager wmManager = activity
                    .getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wmManager.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = metrics.widthPixels;
            layoutParams.height = layoutParams.width * 10 / 64;
        } else if (measuredWidth != 0 && measuredHeight == 0) {
            WindowManager wmManager = activity
                    .getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wmManager.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = vp.getMeasuredWidth();
            layoutParams.height = layoutParams.width * 10 / 64;
        } else {
            layoutParams.width = vp.getMeasuredWidth();
            layoutParams.height = vp.getMeasuredHeight();
        }

        // Removes the previous ad first, so viewParent is never added while still attached here
        // and the group keeps a single child.
        removeAllViewsInLayout();
        invalidate();
        Constant.bannerHeight = layoutParams.height;
        viewParent.setLayoutParams(layoutParams);
        // Only one of the image and the webview is visible, chosen by whether a bitmap was passed.
        if (bitmap == null) {
            viewMain.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        } else {
            viewMain.setImageBitmap(bitmap);
            viewMain.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
        addView(viewParent);
        invalidate();
    }

    /**
     * Runs only while a listener is set. It asks the listener for the next ad, then nulls
     * autoHander, which ends the refresh loop and blocks late IP callbacks from starting a load.
     */
    private void reflux(String e) {
        if (listener != null) {
            listener.requestNext();
            if (autoHander != null) {
                autoHander.removeMessages(0);
                autoHander.removeCallbacksAndMessages(null);
                autoHander = null;
            }
            removeAllViewsInLayout();
            invalidate();
        }
    }

    /**
     * Tells the listener the ad closed, stops every pending handler message for good, and removes
     * the shown ad.
     */
    public void destroy() {
        if (listener != null) {
            listener.onADClosed();
        }
        if (autoHander != null) {
            autoHander.removeMessages(0);
            autoHander.removeCallbacksAndMessages(null);
            autoHander = null;
        }
        removeAllViewsInLayout();
        invalidate();
    }

    /**
     * Events for the host: onADReceiv on a valid server reply, onAdShow once the ad is attached,
     * onNoAD when the image download fails, onADClicked on touch down, requestNext when this
     * banner gives up, and onADClosed from destroy.
     */
    public interface ImageBannerListener {
        void onAdShow();

        void onNoAD(Exception e);

        void onADReceiv();

        void onADClicked();

        void onADClosed();

        void requestNext();
    }
}
