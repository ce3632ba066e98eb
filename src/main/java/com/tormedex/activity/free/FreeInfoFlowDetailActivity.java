/*
 * Shows an article or web page in a WebView, with two share buttons and full-screen video support.
 * The mode depends on the "pageType" extra. In info-flow mode, set by launch(context, articleId),
 * InfoFlowDetailPresenter fetches the detail and calls back bindData, showNoNetView and the
 * progress methods. In H5 mode, set by the five-string launch, the share bean is built from the
 * extras and shareUrl loads directly. doShare downloads the bean's image and hands it to
 * ShareManager, then sets flags that onResume turns into a success toast and onDestroy, in H5 mode
 * only, turns into an event-bus message carrying ciphertext.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.vip.InfoFlowDetailView;

import com.tormedex.BaseActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import app.recharge.InfoFlowDetailPresenter;
import app.toast.ToastHelper;

import app.helper.ShareManager;
import app.helper.DensityUtil;
import app.helper.ImageLoader;

import statistics.StatisticsManager;


import hw.sdk.net.bean.vip.infoflow.InfoFlowDetailBean;

import java.io.File;
import java.util.HashMap;

public class FreeInfoFlowDetailActivity extends BaseActivity implements InfoFlowDetailView {
    private static final String TAG = "FreeInfoFlowDetailActivity";
    /**
     * Full-screen video state: customView is non-null exactly while a video fills the window, and
     * fullscreenContainer and customViewCallback belong to that session.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private RelativeLayout rlShare;
    private RelativeLayout rlWebView;
    private LinearLayout llWxFriend;
    private LinearLayout llWxCircle;
    private WebView mWebView;
    private WebSettings webSettings;
    private String articleId;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareIcon;
    private InfoFlowDetailPresenter mPresenter;
    /**
     * Share data, set by bindData in info-flow mode or built from extras in H5 mode; while it is
     * null, doShare only shows an error toast.
     */
    private InfoFlowDetailBean bean;
    private StatusView statusView;
    private LanviVioCommonTitle includeTopTitleItem;
    /**
     * Time of the last accepted share click, used by doShare to drop double taps.
     */
    private long lastClickTime;
    /**
     * Both flags are cleared at the start of each share and set only once ShareManager.share has
     * been called.
     */
    private boolean needSendShareAction;
    private boolean needToast;
    
    /**
     * "pageType" extra values; a missing extra counts as info-flow mode.
     */
    private static final int PAGE_TYPE_TASK_INFO_FLOW = 2;
    private static final int PAGE_TYPE_TASK_H5 = 1;
    
    private boolean isFromTaskH5 = false;
    private String ciphertext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_info_flow_detail);
        setStatusBarTransparent();
    }
    
    @Override
    protected void initView() {
        mPresenter = new InfoFlowDetailPresenter(this);
        mWebView = findViewById(R.id.mWebView);
        webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        llWxFriend = findViewById(R.id.llWxFriend);
        statusView = (StatusView) findViewById(R.id.defaultview_recharge_empty);
        llWxCircle = findViewById(R.id.llWxCircle);
        rlShare = findViewById(R.id.rlShare);
        rlWebView = findViewById(R.id.rlWebView);
        includeTopTitleItem = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size frame as the video loading view.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }
            
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
            
        });
    }
    
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            articleId = intent.getStringExtra("articleId");
            shareIcon = intent.getStringExtra("shareIcon");
            shareTitle = intent.getStringExtra("shareTitle");
            shareContent = intent.getStringExtra("shareContent");
            shareUrl = intent.getStringExtra("shareUrl");
            ciphertext = intent.getStringExtra("ciphertext");
            isFromTaskH5 = intent.getIntExtra("pageType", PAGE_TYPE_TASK_INFO_FLOW) == PAGE_TYPE_TASK_H5;
        }
        if (!isFromTaskH5) {
            // The custom user agent is set only in info-flow mode, before the presenter loads the
            // article.
            webSettings.setUserAgentString("xspxg");
            mPresenter.loadDetail(articleId);
            // In info-flow mode the web view wraps its content with a 106dp bottom margin, while
            // H5 mode below pads the container by 100dp instead.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 106));
            mWebView.setLayoutParams(layoutParams);
        } else {
            // Building the bean here lets doShare work in H5 mode without the presenter; articleId
            // stays null in this mode.
            bean = new InfoFlowDetailBean();
            bean.intro = shareContent;
            bean.shareUrl = shareUrl;
            bean.imageUrl = shareIcon;
            bean.title = shareTitle;
            rlWebView.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 100));
            mWebView.loadUrl(shareUrl);
        }
    }
    
    /**
     * launch module
     *
     * @param context  context
     * @param shareUrl shareUrl
     */
    public static void launch(Context context, String shareUrl, String shareIcon, String shareTitle, String shareContent, String ciphertext) {
        Intent intent = new Intent(context, FreeInfoFlowDetailActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("pageType", PAGE_TYPE_TASK_H5);
        intent.putExtra("shareIcon", shareIcon);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("ciphertext", ciphertext);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }
    
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        
        // The holder goes straight onto the window's decor view so the video covers the title bar
        // and everything else.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so hideCustomView can tell the WebView the view was removed.
        customViewCallback = callback;
    }
    
    private void hideCustomView() {
        
        if (customView == null) {
            return;
        }
        
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is notified only after the holder is detached and the state is cleared.
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }
    
    private void setStatusBarVisibility(boolean visible) {
        // The mask limits the change to FLAG_FULLSCREEN, so passing 0 clears that flag and passing
        // the flag sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    static class FullscreenHolder extends FrameLayout {
        
        @SuppressWarnings("deprecation")
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so nothing reaches the views under the full-screen video.
            return true;
        }
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not only this one,
        // which is why onResume must resume them.
        mWebView.pauseTimers();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
        // needToast is set after a share is handed to ShareManager, so the success toast appears
        // once, when the user returns to this screen.
        if (needToast) {
            ToastHelper.showToast(R.string.share_success);
            needToast = false;
        }
        HashMap<String, String> map = new HashMap<>();
        // The logged values are the reverse of the intent constants: H5 mode logs "2" and
        // info-flow mode logs "1".
        map.put("pageType", isFromTaskH5 ? "2" : "1");
        StatisticsManager.getInstance().logPv(getTagName(), map, null);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent only in H5 mode and only if a share reached ShareManager during this screen's life.
        if (isFromTaskH5 && needSendShareAction) {
            Bundle bundle = new Bundle();
            bundle.putString("ciphertext", ciphertext);
            EventBusUtils.sendMessage(700011, null, bundle);
        }
        mPresenter.release();
        // Loading a blank page stops the current page before the view is dropped.
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        mWebView = null;
    }
    
    @Override
    protected boolean isCustomPv() {
        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes a full-screen video, then steps back through web history, and only
        // then falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void setListener() {
        
        // Long presses are consumed, so the WebView's default long-press behaviour does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    
        includeTopTitleItem.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeInfoFlowDetailActivity.this.onBackPressed();
            }
        });

        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // Retries through the presenter with articleId, which is only set in info-flow
                // mode.
                mPresenter.loadDetail(articleId);
            }
        });
        
        llWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFromTaskH5) {
                    StatisticsManager.getInstance().logClick("taskxxlxq", "wxpyq", null, null, null);
                } else {
                    StatisticsManager.getInstance().logClick("taskwebxq", "wxpyq", null, null, null);
                }
                // The two buttons differ only in the logged click name and the boolean passed to
                // doShare.
                doShare(true);
            }
        });
        
        llWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if (!isFromTaskH5) {
                    StatisticsManager.getInstance().logClick("taskxxlxq", "wxhy", null, null, null);
                } else {
                    StatisticsManager.getInstance().logClick("taskwebxq", "wxhy", null, null, null);
                }
                
                doShare(false);
            }
        });
    }
    
    private void doShare(final boolean sharePyq) {
        long nowTime = System.currentTimeMillis();
        // Debounce: after an accepted click at 1000 ms, a click at 1300 ms is dropped and one at
        // 1400 ms goes through; dropped clicks do not move lastClickTime.
        if (nowTime - lastClickTime < 400) {
            return;
        }
        
        lastClickTime = nowTime;
        // Resetting both flags keeps an earlier share's success from carrying over if this one
        // fails.
        needSendShareAction = false;
        needToast = false;
        // Sharing needs both an image URL and a share URL; either missing gives the server-error
        // toast.
        if (null != bean && !TextUtils.isEmpty(bean.imageUrl) && !TextUtils.isEmpty(bean.shareUrl)) {
            showDialogByType(2);
            
            // A dialog stays up while the image downloads and is dismissed in both the success and
            // the failure callback.
            ImageLoader.getInstance().loadBitmap(getActivity(), bean.imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void downloadSuccess(Bitmap bitmap) {
                    dissMissDialog();
                    // sharePyq picks between the two target codes passed to ShareManager.
                    ShareManager.getInstance().share(FreeInfoFlowDetailActivity.this, 1, bean.shareUrl, bean.title, bean.intro, Bitmap.createBitmap(bitmap), sharePyq ? 3 : 4, true, 24);
                    needSendShareAction = true;
                    needToast = true;
                }
                
                public void downloadSuccess(File file) {
                    //donothing
                }
                
                @Override
                public void downloadFailed() {
                    dissMissDialog();
                    ToastHelper.showToast(R.string.share_fail);
                }
            }, true);
            
        } else {
            ToastHelper.showToast(R.string.server_error_tip);
        }
        
    }
    
    @Override
    public String getTagName() {
        return TAG;
    }
    
    /**
     * launch module
     *
     * @param context  context
     * @param articleId articleId
     */
    public static void launch(Context context, String articleId) {
        ALog.error(TAG);
        Intent intent = new Intent(context, FreeInfoFlowDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("pageType", PAGE_TYPE_TASK_INFO_FLOW);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }
    
    @Override
    public void showNoNetView() {
        // Hides the web view and share row behind the network-error status view, whose retry click
        // calls loadDetail again.
        statusView.showNetError();
        rlShare.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
    }
    
    @Override
    public void bindData(InfoFlowDetailBean bean) {
        // A detail without an articleUrl is treated the same as a network failure.
        if (null != bean && !TextUtils.isEmpty(bean.articleUrl)) {
            this.bean = bean;
            includeTopTitleItem.setTitle(bean.title);
            mWebView.loadUrl(bean.articleUrl);
            rlShare.setVisibility(View.VISIBLE);
            includeTopTitleItem.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            statusView.showSuccess();
            ALog.debug(getTagName() + " bindData bean:" + bean);
        } else {
            showNoNetView();
        }
    }
    
    @Override
    public void showLoadProgress() {
        // Loading is shown only when the status view is hidden, so a net-error view already on
        // screen is not replaced.
        if (statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showLoading();
        }
    }
    
    @Override
    public void dismissLoadProgress() {
        if (statusView.getVisibility() == View.VISIBLE) {
            statusView.setVisibility(View.GONE);
        }
    }
}
