/*
 * Connects a dsbridge WebView page to native code: the page calls the annotated methods to read
 * version and channel, open pages and play a rewarded video, and native code calls page handlers
 * for app state, back presses and ad results. displayAD picks an ad entry from the page's config
 * and installs a listener whose events go through log, which reports each event on a compute
 * thread and, when the config's flag for that event is set, passes the report result to the page
 * through adresult. init must run before the page calls in.
 */
package com.tormedex.fenrolia.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.fenrolia.bean.AdConfig;
import com.tormedex.fenrolia.bean.AdItem;
import com.xg.sdk.ad.listener.ReportListener;
import com.xg.sdk.ad.utils.TaskScheduler;

import app.helper.ListUtils;
import app.helper.UserInfoManager;

import app.ad.view.RewardVideoLoader;

import fenrolia.api.QxcEventReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class QxcJsBridge{

    private Activity mActivity;
    private DWebView mDWebView;
    /**
     * Created on the first playable displayAD call and reused afterwards; each call replaces its
     * listener, so only the latest config receives events.
     */
    private RewardVideoLoader mRewardVideoManager;

    public QxcJsBridge(Activity activity,DWebView dWebView){
        mActivity = activity;
        mDWebView = dWebView;
    }

    public void init(){
        if (mDWebView != null) {
            String oldAgent = mDWebView.getSettings().getUserAgentString();
            // The token is appended without a separator, so it joins the last token of the
            // existing user agent that page scripts read.
            mDWebView.getSettings().setUserAgentString(oldAgent + "quxiaochuplugin");

            // A null namespace registers the @JavascriptInterface methods at the top level, so
            // page scripts call them by bare name.
            mDWebView.addJavascriptObject(this, null);
        }
    }

    public void setAppStatus(boolean isActive){
        // true maps to DidBecomeActive and false to WillResignActive; the page's reply is ignored.
        final String notifyName = isActive?"DidBecomeActive":"WillResignActive";
        ALog.log("setAppStatus:"+notifyName);
        if(mDWebView!=null)
            mDWebView.callHandler("notification", new Object[]{notifyName}, new OnReturnValue() {
                @Override
                public void onValue(Object result) {

                }
            });
    }

    public void onBack(){
        if(mDWebView!=null){
            // The page's "onBack" handler decides what a back press means; its return value is
            // only logged.
            mDWebView.callHandler("onBack", new OnReturnValue() {
                @Override
                public void onValue(Object result) {
                    ALog.log("onBack:"+result);
                }
            });
        }
    }

    /**
     * 获取app版本号
     */
    @JavascriptInterface
    public void getSoftwareVersion(Object arg, CompletionHandler<Object> handler) {
        try {
            ALog.log("getSoftwareVersion");
            // A fixed version string is returned, not one read from the installed package.
            handler.complete("1.2.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道号
     */
    @JavascriptInterface
    public void getChannel(Object arg, CompletionHandler<Object> handler) {
        try {
            ALog.log("getChannel");
            handler.complete("10137");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放广告
     */
    @JavascriptInterface
    public void displayAD(Object arg, CompletionHandler handler) {
        ALog.log("displayAD:"+arg);
        // Only a JSONObject argument with a live activity is handled; anything else, and any
        // exception below, returns without touching the handler.
        if (arg != null && (arg instanceof JSONObject) && mActivity!=null) {
            try {
                JSONObject jsonObject = (JSONObject) arg;
                final AdConfig config = new AdConfig().parseJSON(jsonObject);
                ArrayList<AdItem>  items = config.getAdItems();
                AdItem item = null;
                if(!ListUtils.isEmpty(items)){
                    // Picks the first entry of type C and sub-type C_INSPIRE with a non-empty
                    // code; item is reset to null at the end of each non-matching pass, so it is
                    // non-null only after a break. E.g. entries [C/C_INSPIRE with empty code,
                    // C/C_INSPIRE "x1"] select "x1".
                    for(int i=0;i<items.size();i++){
                        item = items.get(i);
                        if("C".equals(item.getType())& "C_INSPIRE".equals(item.getSubType())){
                            if(!TextUtils.isEmpty(item.getCode()))
                                break;
                        }
                        item = null;
                    }
                }
                if(item!=null){
                    if(mRewardVideoManager==null){
                        mRewardVideoManager = new RewardVideoLoader();
                    }
                    final String code = item.getCode();
                    mRewardVideoManager.setRewardListener(new ReportListener() {
                        // Set true by onShow and cleared by onResultFlag and onSkip; click and
                        // finish reports pass it on as whether the ad was shown.
                        boolean adShown = false;

                        @Override
                        public void onInit(JSONObject jsonObject) {

                        }

                        @Override
                        public void onResultFlag(JSONObject jsonObject, boolean isSuccess) {
                            adShown = false;
                        }

                        @Override
                        public void onShow(JSONObject jsonObject) {
                            adShown = true;
                            ALog.log("onAdShow");
                            log(config, "S", adShown, code);
                        }

                        @Override
                        public void onClose(JSONObject jsonObject) {

                        }

                        @Override
                        public void onClick(JSONObject json) {
                            log(config,"C",adShown,code);
                        }

                        @Override
                        public void onReward(JSONObject json) {
                            // Both onReward and onComplete send "F", so a video that fires both
                            // reports finish twice.
                            log(config,"F",adShown,code);
                        }

                        @Override
                        public void onComplete(JSONObject json) {
                            log(config,"F",adShown,code);
                        }

                        @Override
                        public void onSkip(JSONObject json) {
                            adShown = false;
                        }

                        @Override
                        public void onReportError(JSONObject json) {

                        }
                    });
                    // Plays the chosen code for the current user id taken from UserInfoManager.
                    mRewardVideoManager.playRewardVideo(mActivity,item.getCode(), UserInfoManager.getInstance(AppContext2.getContext()).getUserId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出
     */
    @JavascriptInterface
    public void quit(Object arg, CompletionHandler handler) {
        ALog.log("quit:");
    }

    /**
     * 打开浏览页
     */
    @JavascriptInterface
    public void openNewWebView(Object arg, CompletionHandler handler) {
        ALog.log("openNewWebView:" + arg);
        if (arg != null && (arg instanceof JSONObject) && mActivity!=null) {
            try {
                String targetUrl = ((JSONObject) arg).optString("url");
                String title = ((JSONObject) arg).optString("title");
                // Game pages open inside the app's H5 activity with the page's title; any other
                // URL goes to an ACTION_VIEW intent resolved by the system.
                if (QxcH5Activity.isGamePage(targetUrl)) {
                    QxcH5Activity.startWithTitle(mActivity, targetUrl, "", true, title);
                } else {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Past the guard, the event is always sent through QxcEventReporter; the config flag for the
     * type only decides whether adresult forwards the report's result to the page.
     */
    private void log(final AdConfig config, final String eventType, final boolean isClick, final String adid) {
        if(config==null || TextUtils.isEmpty(eventType))
            return;
        TaskScheduler.runOnComputeThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = false;
                    // S uses report_show, C uses report_click, F and W use report_finish, and any
                    // other type gets false. Example: with report_click false, a click is reported
                    // but the page hears nothing.
                    switch (eventType){
                        case "S":
                            result = config.isReportShow();
                            break;
                        case "C":
                            result = config.isReportClick();
                            break;
                        case "F":
                            result = config.isReportFinish();
                            break;
                        case "W":
                            result = config.isReportFinish();
                            break;
                        default:
                            break;
                    }
                    JSONObject json = QxcEventReporter.getInstance().reportEvent(config.getName(),eventType,adid);
                    if(result){
                        adresult(config.getName(),isClick,json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends {name, noad, result} to the page's "adresult" handler; noad is the negation of the
     * flag, so an ad that was shown gives noad false.
     */
    public void adresult(String name, boolean isClick, JSONObject json){
        JSONObject obj = new JSONObject();
        try {
            obj.put("name",name);
            obj.put("noad",!isClick);
            obj.put("result",json);
            ALog.log(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mDWebView!=null) {
            // The existence check is only logged; the handler call below is made whatever it
            // answers.
            mDWebView.hasJavascriptMethod("adresult", new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean result) {
                    ALog.log("hasJavascriptMethod:" + result);
                }
            });
            mDWebView.callHandler("adresult", new Object[]{obj, new Object()}, new OnReturnValue() {
                @Override
                public void onValue(Object result) {
                    ALog.log("adresult:" + result);
                }
            });
        }
    }
}
