/*
 * Holds the ad module's server endpoints and process-wide settings, and turns an ad click into an
 * action. clickEvent fills the touch coordinates into the click URL, then by action type opens an
 * in-app page, a deep link, the browser or a DownLoadUtil download. It pings tracking URLs when a
 * download starts and when it finishes. exReport sends failures to the server as a GET, and
 * errorLoad posts a Base64 error summary once. getAppId, getPosId and getHeadBean read ids out of
 * a configuration response or wrap them into a request body.
 */
package com.talnobex.allmodules.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.talnobex.allmodules.WmAdActivity;
import com.talnobex.allmodules.bean.DownloadBean;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.HeadRequestBean;
import com.talnobex.allmodules.bean.RequestBean;
import com.talnobex.allmodules.bean.RequestReportBean;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.GenericsCallback;
import com.talnobex.allmodules.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class Constant {
    public static final String VERSION = "4.0";
    public static final String CSJ = "chuanshanjia";
    public static final String TENXGUN = "guangdiantong";
    public static final String BAIDU = "baidu";
    public static String baseApi = "http://api.adserver.example/";
    public static String impressionUrl = "http://api.adserver.example/imp.api?";
    public static String appId = "";
    public static String errorReport = "http://api.adserver.example/sdk/report/error.api?error_info=";
    public static String getRequestReport = "http://api.adserver.example/sdk/report.api?";
    public static String getShowReport = "http://api.adserver.example/displayNotice.api?reqId=";//曝光上报地址
    public static String getClickReport = "http://api.adserver.example/clickNotice.api?reqId=";//点击上报地址
    public static String errorInfo = "http://api.adserver.example/sdk/report/errorinfo.api";
    public static String NetworkAddress = "http://pv.sohu.com/cityjson?ie=utf-8";
    /**
     * Default request mode. CommonFilter.isEmpty overwrites it with the way value of each
     * successful configuration response.
     */
    public static int requestWay = 3;
    public static String getAd = "v1.api";
    public static String getSdkOrApi = "sdk.api";
    public static String getConfig = "http://api.adserver.example/sdk/configinfo.api?";
    /**
     * Stays 1 until errorLoad has queued its report, then becomes 2, which makes later errorLoad
     * calls skip sending.
     */
    private static int errorLoad = 1;
    public static RequestBean requestBean = null;
    public static String ua = "";
    public static int bannerHeight = 0;

    /**
     * 1:针对点击，跳转详情页或app。
     * 2、5:下载App，下载成功立即安装。
     * 3:先请求下载信息，再用返回的地址下载App并安装。
     */
    public static void clickEvent(String appId, String clickUrl, Context context, int clickActionType, float downX, float downY, float upX, float upY, final List<String> dURLs, final List<String> urlBack) {
        // The coordinates are formatted with String.valueOf, so a downX of 12.5f becomes "12.5".
        String replaceDownX = String.valueOf(downX);
        String replaceDownY = String.valueOf(downY);
        String replaceUpX = String.valueOf(upX);
        String replaceUpY = String.valueOf(upY);

        // Replaces the __down_x__, __down_y__, __up_x__ and __up_y__ macros in any letter case, so
        // ...?x=__DOWN_X__ with downX 12.5f becomes ...?x=12.5. Every branch below works on this
        // filled URL, not on clickUrl.
        String result = clickUrl.replaceAll("(?i)__down_x__", replaceDownX).replaceAll("(?i)__down_y__", replaceDownY).replaceAll("(?i)__up_x__", replaceUpX).replaceAll("(?i)__up_y__", replaceUpY);
        switch (clickActionType) {
            case 1:
                //针对点击，跳转详情页或app。
                if (TextUtils.isEmpty(appId)) {
                    // An empty appId means there is no deep link, so the filled URL opens inside
                    // WmAdActivity.
                    skipWebview(context, result);
                } else {
                    // appId is parsed as a URI. It is launched only if some installed activity
                    // resolves it, and then in a new task that clears any existing one.
                    PackageManager pm = context.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // No activity handles the deep link, so a URL whose last four characters
                        // are .apk is downloaded and installed, and anything else goes to the
                        // browser.
                        int length = result.length();
                        String substring = result.substring(length - 4, length);
                        if (!".apk".equals(substring)) {
                            downloadByBrowser(context, result);
                        } else {
                            try {
                                // The listener does nothing but must be non-null, because
                                // DownLoadUtil skips the download when its listener is null. Type
                                // 1 saves into the file directory and installs on success.
                                new DownLoadUtil(context, 1, result, new DownLoadListener() {
                                    @Override
                                    public void startLoad() {

                                    }

                                    @Override
                                    public void successLoad() {

                                    }

                                    @Override
                                    public void failedLoad() {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case 2:
            case 5:
                // Types 2 and 5 download the filled URL itself. Each dURLs address is requested
                // when the download starts and each urlBack address when it succeeds, and both
                // responses are ignored.
                new DownLoadUtil(context, 1, result, new DownLoadListener() {
                    @Override
                    public void startLoad() {
                        if (dURLs != null && dURLs.size() > 0) {
                            for (int i = 0; i < dURLs.size(); i++) {
                                // Each tracking request is fired independently, so one failing
                                // address does not stop the others.
                                OkHttpUtils.get().url(dURLs.get(i)).build().execute(new StringCallback() {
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
                    public void successLoad() {
                        if (urlBack != null && urlBack.size() > 0) {
                            for (int i = 0; i < urlBack.size(); i++) {
                                OkHttpUtils.get().url(urlBack.get(i)).build().execute(new StringCallback() {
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
                    public void failedLoad() {

                    }
                });
                break;
            case 3:
                // Type 3 first fetches a JSON description of the download from the filled URL. A
                // request error ends the click with no action.
                OkHttpUtils.get().url(result).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DownloadBean downloadBean = null;
                        try {
                            downloadBean = new Gson().fromJson(response, DownloadBean.class);
                        } catch (Exception ex) {
                            // A response Gson cannot parse is reported through exReport and leaves
                            // downloadBean null, so nothing is downloaded.
                            if (ex != null) {
                                Constant.exReport(ex.toString());
                            }
                        }
                        if (downloadBean != null) {
                            // Only ret 0 proceeds; any other ret value ends the click silently.
                            if (downloadBean.getRet() == 0) {
                                String dstlink = downloadBean.getData().getDstlink();
                                // The real link is dstlink with __CLICKID__ in any case replaced
                                // by the returned clickid. It is then downloaded with the same
                                // start and success tracking pings as types 2 and 5.
                                final String specialUrl = dstlink.replaceAll("(?i)__CLICKID__", downloadBean.getData().getClickid());
                                new DownLoadUtil(context, 1, specialUrl, new DownLoadListener() {
                                    @Override
                                    public void startLoad() {
                                        if (dURLs != null && dURLs.size() > 0) {
                                            for (int i = 0; i < dURLs.size(); i++) {
                                                OkHttpUtils.get().url(dURLs.get(i)).build().execute(new StringCallback() {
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
                                    public void successLoad() {
                                        if (urlBack != null && urlBack.size() > 0) {
                                            for (int i = 0; i < urlBack.size(); i++) {
                                                OkHttpUtils.get().url(urlBack.get(i)).build().execute(new StringCallback() {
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
                                    public void failedLoad() {

                                    }
                                });
                            }
                        }
                    }
                });
                break;
            // Type 4 does nothing, and so does any type not listed.
            case 4:
                break;
        }
    }

    /**
     * Sends a VIEW intent with the BROWSABLE category, so only browsable activities are offered
     * the URL.
     */
    private static void downloadByBrowser(Context context, String bannerAdBean) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        Uri content_url = Uri.parse(bannerAdBean);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * CrashHandler is initialised on every call, but the summary is sent only while the errorLoad
     * field is still 1.
     */
    public static void errorLoad(Activity activity) {
        CrashHandler.getInstance().init(activity);
        if (errorLoad == 1) {
            try {
                ErrorParams error = ErrorRequest.getError(activity);
                Gson gson = new Gson();
                String json = gson.toJson(error);
                // The ErrorParams JSON is Base64-encoded in the URL-safe alphabet without line
                // breaks.
                byte[] encode = Base64.encode(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                json = new String(encode, "utf-8");
                // Gson serializes the encoded text again, so the request body is a quoted JSON
                // string such as "eyJh...".
                String toJson = gson.toJson(json);
                // The post uses a 5000 ms connect timeout, and its outcome is ignored.
                OkHttpUtils.postString().addHeader("Content-type", "application/json").url(errorInfo).content(toJson).build().connTimeOut(5000L).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
                // Set only after the request is queued. If building the report throws, the field
                // stays 1 and the next call tries again, while the exception text goes to
                // exReport.
                errorLoad = 2;
            } catch (Exception exception) {
                if (exception != null) {
                    exReport(exception.toString());
                }
            }
        }
    }

    /**
     * Null or empty text is dropped. Otherwise the text is URL-encoded in UTF-8 and appended as
     * the error_info query value, and the server's reply is ignored.
     */
    public static void exReport(String exception) {
        if (!TextUtils.isEmpty(exception)) {
            try {
                exception = URLEncoder.encode(exception, "utf-8");
                OkHttpUtils.get().url(errorReport + exception).build().execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {

                    }
                });
            } catch (UnsupportedEncodingException e) {
                // Only printed, so an encoding failure sends nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when the bean or its app part is null or the id is null or empty, so callers
     * never receive null.
     */
    public static String getAppId(GetHeadData.SdkBean sdkBean) {
        String appId = "";
        if (sdkBean != null) {
            GetHeadData.SdkBean.AppBean app = sdkBean.getApp();
            if (app != null) {
                appId = app.getAppId();
                if (TextUtils.isEmpty(appId)) {
                    appId = "";
                }
            }
        }
        return appId;
    }


    /**
     * Puts sign and apptoken at the top level and nests posId as data.adslot.adslot_id.
     */
    public static HeadRequestBean getHeadBean(String appToken, String sign, String posId) {
        HeadRequestBean headRequestBean = new HeadRequestBean();
        headRequestBean.setSign(sign);
        headRequestBean.setApptoken(appToken);
        HeadRequestBean.DataBean dataBean = new HeadRequestBean.DataBean();
        HeadRequestBean.DataBean.AdslotBean adslotBean = new HeadRequestBean.DataBean.AdslotBean();
        adslotBean.setAdslot_id(posId);
        dataBean.setAdslot(adslotBean);
        headRequestBean.setData(dataBean);
        return headRequestBean;
    }

    /**
     * Uses the same empty-string fallback as getAppId, applied to the adslot id.
     */
    public static String getPosId(GetHeadData.SdkBean sdkBean) {
        String adslotId = "";
        if (sdkBean != null) {
            GetHeadData.SdkBean.AdslotBean adslot = sdkBean.getAdslot();
            if (adslot != null) {
                adslotId = adslot.getAdslotId();
                if (TextUtils.isEmpty(adslotId)) {
                    adslotId = "";
                }
            }
        }
        return adslotId;
    }

    /**
     * Hands the URL to WmAdActivity under the LOAD_URL extra.
     */
    private static void skipWebview(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("LOAD_URL", url);
        intent.setClass(context, WmAdActivity.class);
        context.startActivity(intent);
    }
}
