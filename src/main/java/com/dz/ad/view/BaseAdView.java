/*
 * A FrameLayout base for image ads that requests one ad over HTTP, shows its image and routes taps
 * on it. Construction inflates the subclass layout, binds its views, then attaches the click
 * handler to the view with id imageview, so that view must exist once inflateLayout returns.
 * requestAd posts a signed JSON request whose reply comes back through reponse. A usable reply is
 * stored in adResponse and its image is loaded through loadImage. The click handler,
 * reportImpression and reportClick all read adResponse and do nothing until a usable one is
 * stored.
 */
package com.dz.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.callback.AdCallback;
import app.request.AdApi;
import app.request.RequestSigner;
import download.manager.DownloadManager2;
import resources.AppResources;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dz.ad.activity.H5Activity;
import com.dz.ad.bean.NativeAdResponse;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseAdView extends FrameLayout implements CallBack {
    /**
     * Bound to this view, so query.id(...) looks up children of this layout; it is shared by the
     * ad request, the image load and the click binding.
     */
    protected AQuery query = new AQuery(this);
    protected AdCallback listener;
    /**
     * Replaced by each reply; set to null first, so a reply that fails to parse leaves no stale ad
     * behind.
     */
    public NativeAdResponse adResponse;
    /**
     * Optional launch context set by setActivity; getDzContext prefers it over the view's own
     * context.
     */
    Activity activity;
    private String locationId;
    /**
     * Two-slot window of the last two click times in uptime milliseconds; slot 1 holds the newest.
     */
    long[] clickTimes = new long[2];
    /**
     * Two-slot window of the last two requestAd call times, used the same way as clickTimes.
     */
    long[] exposureTimes = new long[2];


    public BaseAdView(@NonNull Context context) {
        this(context, null);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Runs inside the super constructor chain, so subclass overrides run before any subclass field
     * initializers.
     */
    private void init(Context context, AttributeSet attrs) {
        inflateLayout();
        bindViews();
        bindClickListener();
    }

    protected abstract void inflateLayout();

    protected abstract void bindViews();

    protected abstract FrameLayout.LayoutParams getDzAdLayoutParams();

    protected abstract ImageView getImageView();

    /**
     * Called by a subclass's close control, such as the skip button in SplashAdView; it passes the
     * event to the listener's onAdShown.
     */
    protected void notifyClosed() {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void requestAd(String locationId) {
        // Shift the older time into slot 0 and store the new one; dropped calls also shift, so
        // each call is compared with the call just before it.
        System.arraycopy(exposureTimes, 1, exposureTimes, 0, exposureTimes.length - 1);
        exposureTimes[exposureTimes.length - 1] = SystemClock.uptimeMillis();
        // Calls at 100000 and 120000 ms give 120000 < 130000, so the second is dropped; on the
        // first call slot 0 is 0, so it is only dropped if uptime is under 30 s.
        if (exposureTimes[1] < exposureTimes[0] + 30000) {
            return;
        }
        try {
            JSONObject jsbean = new JSONObject();
            jsbean.put("locationId", locationId);
            this.locationId = locationId;
            jsbean.put("sdkId", "3");
            String params = AdApi.getInstance().getQueryParams();
            String data = jsbean.toString();
            Map<String, String> headMap = AdApi.getInstance().getHeaders();
            headMap.put("signType", "1");
            // The signature covers the query string followed by the JSON body, so both must be
            // built before signing and sent unchanged.
            headMap.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), params + data, 1));
            String urlBasic = AdApi.buildUrl("1136", params);
            postRequest(urlBasic, headMap, jsbean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isAvailable(NativeAdResponse adResponse) {
        if (adResponse == null || !adResponse.available()) {
            return false;
        }
        return true;
    }

    @Override
    public void reponse(String url, String json, AjaxStatus status) {
        try {
            try {
                adResponse = null;
                AdLog.debug("json:" + json);
                JSONObject jsbean = new JSONObject(json);
                adResponse = new NativeAdResponse().parseJSON(jsbean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // The finally block runs even when parsing fails, so the listener always hears either
            // an image load or onAdError("").
            if (isAvailable(adResponse)) {
                loadImage(adResponse.getImgUrl());
            } else {
                if (listener != null) {
                    listener.onAdError("");
                }
            }
        }
    }

    private void postRequest(String urlBasic, Map<String, String> headMap, JSONObject json) {
        AdLog.debug("urlBasic = " + urlBasic +
                " json=" + json.toString() + " headMap=" + headMap.toString());
        AjaxCallback<String> cb = new AjaxCallback<String>();
        // The callback holds only a weak reference to this view and calls reponse with the reply
        // as a String.
        cb.weakHandler(this, "reponse");
        //设置头部
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            if (entry != null) {
                cb.header(entry.getKey(), entry.getValue());
            }
        }
        try {
            JsonPost.post(query, urlBasic, json, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openIntent(String intentStr) {
        try {
            // Parses an intent: URI, then adds BROWSABLE and clears the component, the selector
            // and every URI grant flag, so the system resolves the target and no read, write,
            // persistable or prefix URI permission is passed to it.
            Intent intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            getDzContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openH5(String h5Url) {
        H5Activity.show(getDzContext(), h5Url);
    }

    /**
     * Falls back to the view's own context when setActivity was never called.
     */
    private Context getDzContext() {
        if (activity != null) {
            return activity;
        }
        return getContext();
    }


    public void setADListener(AdCallback listener) {
        this.listener = listener;
    }

    public void bindClickListener() {
        query.id(AppResources.Id.imageview).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a usable ad has loaded are ignored and do not enter the click
                // window.
                if (isAvailable(adResponse)) {
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    // A second tap within 500 ms of the one before it is ignored, e.g. taps at
                    // 1000 and 1300 ms.
                    if (clickTimes[1] < clickTimes[0] + 500) {
                        return;
                    }

                    String targetUrl = adResponse.getTargetUrl();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        if (listener != null) {
                            // The listener hears onAdSkipped with the target before the target is
                            // opened.
                            listener.onAdSkipped(targetUrl);
                        }

                        // APK ads are downloaded, intent ads go to openIntent and all other ads
                        // open in H5Activity.
                        if (adResponse.isAPK()) {
                            DownloadManager2.getInstance().startDownload(getDzContext(), adResponse.getAppName(), adResponse.getAppIcon(), targetUrl);
                        } else if (adResponse.isIntent()) {
                            openIntent(targetUrl);
                        } else {
                            openH5(targetUrl);
                        }
                    }
                }
            }
        });
    }

    protected void loadImage(final String url) {
        AdLog.debug("loadImageView");
        BitmapAjaxCallback bmcb = new BitmapAjaxCallback() {
            @Override
            public void callback(String callbackUrl, ImageView iv, Bitmap bm, AjaxStatus status) {
                int code = status.getCode();
                AdLog.debug("status:" + status.getCode());
                if (code == 200) {
                    if (listener != null) {
                        listener.onAdLoaded(url);
                    }
                    if (iv != null) {
                        LayoutParams params = getDzAdLayoutParams();
                        if (params != null) {
                            iv.setLayoutParams(params);
                        }
                        iv.setImageBitmap(bm);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdError("" + code);
                    }
                }
            }
        };


        AjaxCallback fileCb = new AjaxCallback<File>() {
            public void callback(String fileUrl, File file, AjaxStatus status) {
                handleFile(fileUrl, file, status);
            }
            // Success here depends only on a non-null file and a GifImageView; the HTTP status is
            // not checked.
            public void handleFile(String fileUrl, File file, AjaxStatus status) {
                ImageView iv = getImageView();
                if (file != null && iv != null && iv instanceof GifImageView) {
                    if (listener != null) {
                        listener.onAdLoaded(url);
                    }
                    iv.setImageURI(Uri.fromFile(file));
                    LayoutParams params = getDzAdLayoutParams();
                    if (params != null) {
                        iv.setLayoutParams(params);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdError("");
                    }
                    AdLog.debug("Failed");
                }
            }
        };
        // A GifImageView gets the image as a downloaded file, any other view as a bitmap
        if (!TextUtils.isEmpty(url)) {
            if (getImageView() instanceof GifImageView) {
                query.ajax(url, File.class, fileCb);
            } else {
                // Loads the bitmap into the imageview child with memory and file caching on, no
                // target width and no fallback image.
                query.id(AppResources.Id.imageview).image(url, true, true, 0, 0, bmcb);
            }
        } else {
            if (listener != null) {
                listener.onAdError("");
            }
        }
    }

    public void reportImpression(ViewGroup container) {
        if (isAvailable(adResponse)) {
            // The "10" event goes to the ad server for this location, then the ad's pv tracker URL
            // is hit if it has one.
            AdApi.getInstance().reportLocation(locationId, "10");
            if (!TextUtils.isEmpty(adResponse.getPvUrl()))
                AdApi.getInstance().sendTracker(adResponse.getPvUrl());
        }
    }

    public void reportClick(ViewGroup container) {
        if (isAvailable(adResponse)) {
            // Same as reportImpression but with event "20" and the click tracker URL.
            AdApi.getInstance().reportLocation(locationId, "20");
            if (!TextUtils.isEmpty(adResponse.getClickUrl()))
                AdApi.getInstance().sendTracker(adResponse.getClickUrl());
        }
    }

}
