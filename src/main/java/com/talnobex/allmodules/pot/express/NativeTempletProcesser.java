/*
 * Fetches one template ad from the server's own ad API and shows it in a NativeTempletView inside
 * the caller's container. addToSuper creates the view and starts runIp, which looks up the
 * device's public address and then posts message 0 to the handler; the handler calls fillTemplet
 * and adds the view while the ad request completes asynchronously. A good response stores click
 * and tracking URLs, loads the first image and fires win notices. Any failure goes to reflux,
 * which clears the container and asks the listener for the next ad. Taps on the view trigger click
 * reports and landing-page handling, and the close button removes everything.
 */
package com.talnobex.allmodules.pot.express;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.talnobex.allmodules.util.RequestJson;
import com.talnobex.common.WmExpressAdListener;

import java.util.List;

import okhttp3.Call;

/**
 * 渲染出布局的千篇一律
 */
public class NativeTempletProcesser implements NativeExpressIBiz {

    private Activity activity;
    private String appToken;
    private String sign;
    private String posId;
    /**
     * Public address sent in the ad request body; runIp fills it and substitutes a fixed fallback
     * address when it stays empty.
     */
    private String result;
    private NativeTempletView nativeTempletView;
    private String clickPage;
    private List<String> clickUrls;
    private String deepLink;
    private List<String> downloadUrl;
    private List<String> downloadedUrl;
    private List<String> win_notice_url;
    /**
     * Passed on to Constant.clickEvent together with the touch coordinates when a tap opens the
     * landing page.
     */
    private int interactionType;
    private WmExpressAdListener nativeListener;
    private ViewGroup vg;
    //消息处理器
    private Handler mHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check stops a message that arrives after skipEvent or ondestroy from
            // filling or re-adding a removed view; removeMessages drops any queued duplicates.
            if (msg.what == 0 && nativeTempletView != null){
                //填充模板
                fillTemplet();
                // The view is added right after the ad request starts, so it shows empty at first
                // and is filled when the response arrives.
                vg.addView(nativeTempletView);
                vg.invalidate();
                removeMessages(0);
            }
        }
    };

    public NativeTempletProcesser(Activity activity, String appToken, String sign, String posId) {
        this.activity = activity;
        this.posId = posId;
        this.appToken = appToken;
        this.sign = sign;

    }

    /**
     * 广告必备上报
     */
    private void adUploading(){
        if (win_notice_url == null || win_notice_url.isEmpty())
            return;

        // Each win notice URL gets one GET whose result and errors are ignored.
        for (int i = 0; i < win_notice_url.size(); i++) {
            OkHttpUtils.get().url(win_notice_url.get(i)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {

                }
            });
        }
    }
    private void clickLoadPage(String deepLink, String page){
        try {
            if (nativeTempletView != null){
                // Passes the recorded touch coordinates and the download tracking lists along with
                // the links; any exception is reported through Constant.exReport instead of
                // reaching the touch handler.
                Constant.clickEvent(deepLink, page, activity, interactionType, nativeTempletView.downX, nativeTempletView.downY,nativeTempletView.upX, nativeTempletView.upY, downloadUrl, downloadedUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e!=null)
                Constant.exReport(e.toString());
        }
    }

    /**
     * 填充模板填充广告信息
     */
    private void fillTemplet(){
        // result goes into the request body, which is why fillTemplet runs only after runIp has
        // sent message 0.
        RequestBean requestJson = new RequestJson().getRequestJson(activity, appToken, sign, posId, result,null);
        OkHttpUtils.postString().addHeader("Content-type", "application/json").
                url(Constant.baseApi + Constant.getAd).content(new Gson().toJson(requestJson)).build()
                .connTimeOut(500L)
                .readTimeOut(500L)
                .execute(new GenericsCallback<ApiBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e!=null)
                            reflux(e.toString());
                    }

                    @Override
                    public void onResponse(ApiBean response, int id) {
                        //如果返回信息不为空
                        ApiBean.WxadBean wxad = response.getWxad();
                        // A nonzero error code or a missing ad body hands over to the next ad,
                        // with the code as the reason.
                        if (response.getError_code() != 0 || wxad ==null) {
                            reflux(response.getError_code()+"");
                            return;
                        }
                        String image_src = response.getWxad().getImage_src();
                        if(TextUtils.isEmpty(image_src)){
                            reflux("src异常");
                            return;
                        }
                        //返回src处理
                        String[] split = image_src.split(";");
                        clickPage = wxad.getLanding_page_url();
                        clickUrls = wxad.getClick_url();
                        deepLink = wxad.getDeep_link();
                        // After a close or destroy the response stops here, before the view, image
                        // or win notices are touched.
                        if (nativeTempletView == null)
                            return;
                        nativeTempletView.setContentText(wxad.getDescription());
                        nativeTempletView.setTitleText(wxad.getAd_title());
                        OkHttpUtils.get().url(split[0]).build().execute(new BitmapCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (nativeTempletView != null)
                                    reflux(String.valueOf(e));
                            }

                            @Override
                            public void onResponse(Bitmap response, int id) {
                                // Exposure is signalled only once the bitmap arrives. If the image
                                // request fails, the ad hands over instead.
                                if (nativeTempletView == null)
                                    return;
                                nativeTempletView.setImage(response);
                                if (nativeListener != null)
                                    nativeListener.onADExposure();
                            }
                        });
                        // Stored in the same response pass as the links, so taps after the view
                        // fills see the download lists and interaction type.
                        downloadUrl = wxad.getDownload_track_urls();
                        downloadedUrl = wxad.getDownloaded_track_urls();
                        win_notice_url = response.getWxad().getWin_notice_url();
                        interactionType = response.getWxad().getInteraction_type();
                        adUploading();
                    }
                });
    }

    /**
     * 流转
     */
    private void reflux(String broadSign){
        //清除容器，流转走
        if (vg != null)
            CommonFilter.removeViewNoKD(vg);
        // The container is already cleared when onAdNext fires, so the next source starts from an
        // empty view group.
        if (nativeListener != null)
            nativeListener.onAdNext();
    }

    /**
     * 开启异步，获取IP
     */
    private void runIp(){
        // Both callbacks end by setting the fallback address if none was found and sending message
        // 0, so the ad request runs whether or not the lookup succeeds.
        OkHttpUtils.get().url(Constant.NetworkAddress).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (TextUtils.isEmpty(result))
                    result = "203.0.113.94";
                if (mHanlder != null)
                    mHanlder.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    // Takes the text from the first '{' to the first '}' inclusive: 'x =
                    // {"cip":"1"};' yields '{"cip":"1"}'; with no '{' the substring call throws
                    // and the catch takes over.
                    String substring = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                    IPBean ipBean = new Gson().fromJson(substring, IPBean.class);
                    if (ipBean != null)
                        result = ipBean.getCip();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e!=null)
                        Constant.exReport(e.toString());
                    // The return does not skip finally, so the fallback and message 0 still happen
                    // after a parse failure.
                    return;
                }finally {
                    if (TextUtils.isEmpty(result))
                        result = "203.0.113.94";
                    if (mHanlder != null)
                        mHanlder.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void addToSuper(ViewGroup vg) {
        // Clears the container before building a new view, so repeated calls do not stack views.
        CommonFilter.removeViewNoKD(vg);
        this.vg = vg;
        //吧模板显示出来，拿到res上
        nativeTempletView = new NativeTempletView(activity);
        nativeTempletView.setListener(new AdTouchListener() {
            @Override
            public void touchEvent() {
                // Without a listener a tap does nothing, not even the click reports; with one,
                // each click URL is pinged, and when a landing page exists clickLoadPage gets it
                // with the deep link or an empty string.
                if (nativeListener != null){
                    nativeListener.onADClicked();
                    //点击上报
                   if (clickUrls != null && !clickUrls.isEmpty()){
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
                    //落地页
                    if (!TextUtils.isEmpty(clickPage))
                        if (TextUtils.isEmpty(deepLink)){
                            //没有深链用落地页
                            clickLoadPage("",clickPage);
                        }else {
                            //有深链用深链
                            clickLoadPage(deepLink,clickPage);
                        }
                }
            }

            @Override
            public void vedioReflux(String currentLocation) {
                //流转处理
            }

            @Override
            public void skipEvent() {
                //跳过
                if (nativeListener != null){
                    // Nulling the view makes the handler and the pending ad and image callbacks
                    // drop their work.
                    nativeListener.onADClosed();
                    CommonFilter.removeViewNoKD(nativeTempletView);
                    nativeTempletView = null;
                    CommonFilter.removeViewNoKD(vg);
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void start() {

            }
        });
        // Starts the chain runIp → handler → fillTemplet; setNativeListener must come first for
        // exposure, click and hand-over events to be delivered.
        runIp();
    }

    public void ondestroy() {
        // Only detaches and drops the view; requests in flight still complete, and callbacks that
        // check the view then stop.
        if (nativeTempletView != null){
            CommonFilter.removeViewNoKD(nativeTempletView);
            nativeTempletView = null;
        }
    }

    @Override
    public void setNativeListener(WmExpressAdListener l) {
        this.nativeListener = l;
    }
}
