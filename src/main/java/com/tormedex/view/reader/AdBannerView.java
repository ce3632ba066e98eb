/*
 * Shows a rotating feed ad banner on the reading page. Construction inflates the layout, computes
 * pixel sizes and puts a slide transition on the ad container. loadAd2 checks the presenter's ad
 * rules and asks AdManager for a feed ad rendered into the container. It then schedules a delayed
 * handler message that calls loadAd2 again with the stored activity, so loading repeats each
 * interval until stopAdRefresh or pauseAd removes the message. Show and click callbacks are
 * reported with book and chapter details from the presenter.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvivio.base.bean.sky.DZFeedSky;
import com.tormedex.lib.utils.ALog;
import com.lormetor.zmfxsdq.R;

import java.util.HashMap;

import ad.AdListener;

import utils.AdManager;
import o5.DimenUtil;
import o5.ScreenHelper;

import statistics.StatisticsManager;

import presenter.ReaderPresenter;

/**
 * 书内阅读页Banner
 */
public class AdBannerView extends RelativeLayout {

    public Context context;

    public FrameLayout adContainer;

    public int adWidth;
    public int adHeight;
    public int screenWidth;
    /**
     * Distance in pixels that ads slide when they appear or disappear; it is also forwarded to
     * AdManager.
     */
    public int slideOffset;
    /**
     * Optional; when null, the disabled and hide checks are skipped and no events are reported.
     */
    public ReaderPresenter presenter;
    public int adIntervalSeconds;//广告的轮播时间
    public String adIdOverride;
    /**
     * Stored by loadAd2 so the refresh handler can reload with the same activity.
     */
    public Activity activity;

    public AdBannerView(Context context) {
        this(context, null);
    }

    /**
     * Uses adIdOverride unless it is null or empty, otherwise a fixed default id; reportAdEvent
     * reports the same id.
     */
    private String getAdId(){
        if (TextUtils.isEmpty(adIdOverride)){
            return "5001118512";
        }
        return adIdOverride;
    }

    /**
     * Converts adIntervalSeconds to milliseconds for the refresh delay: 15 gives 15000, while 0 or
     * a negative value gives the 30000 default.
     */
    private int getAdInterval(){
        if (adIntervalSeconds > 0){
            return adIntervalSeconds * 1000;
        }
        return 30 * 1000;
    }

    public final void initSizes() {
        adWidth = DimenUtil.dp2px(context, 46);
        adHeight = DimenUtil.dp2px(context, 46);
        screenWidth = ScreenHelper.getInstance().getScreenWidth();
        slideOffset = DimenUtil.dp2px(context, 46);

        initLayoutTransition();
    }

    public final void initAdditional() {
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_reader_banner_ad, this);
        adContainer = (FrameLayout) view.findViewById(R.id.fl_root);
    }

    /**
     * Ads added to adContainer slide up into place from slideOffset below, and removed ads slide
     * up and out by the same distance, each staggered by 50 ms.
     */
    public final void initLayoutTransition() {
        LayoutTransition lt = new LayoutTransition();

        lt.setStagger(LayoutTransition.APPEARING, 50);
        lt.setStagger(LayoutTransition.DISAPPEARING, 50);

        // A null target works here because LayoutTransition sets each animating child as the
        // target.
        Animator animatorAppear
                = ObjectAnimator.ofFloat(null, "translationY", new float[]{slideOffset, 0});
        Animator animatorDisAppear
                = ObjectAnimator.ofFloat(null, "translationY", new float[]{0, -slideOffset});

        lt.setAnimator(LayoutTransition.APPEARING, animatorAppear);
        lt.setAnimator(LayoutTransition.DISAPPEARING, animatorDisAppear);

        adContainer.setLayoutTransition(lt);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Order matters: initSizes builds the transition on adContainer, so the layout must be
        // inflated first.
        initViews();
        initSizes();
        initAdditional();
    }

    /**
     * Only hides the view; a pending refresh still fires, and a loaded ad makes the view visible
     * again.
     */
    public void hideAd() {
        setVisibility(GONE);
    }

    public void setAdConfig(String adId, int adIntervalSeconds){
        this.adIntervalSeconds = adIntervalSeconds;
        this.adIdOverride = adId;
    }

    /**
     * If the presenter reports ads disabled, the view is hidden and no refresh is scheduled, which
     * ends the cycle. If AdManager says to hide ads for the presenter's source, the view is hidden
     * but a refresh is still scheduled. Otherwise an ad is requested. Without a presenter both
     * checks are skipped.
     */
    public void loadAd2(Activity activity) {
        this.activity = activity;
        if (presenter != null){
            if (presenter.isAdDisabled()){
                setVisibility(GONE);
                return;
            }
        }
        ALog.debug("king-Ad  ", " ad banner loadAd()");
        if (this.presenter != null && AdManager.getInstance().shouldHideAd(context, this.presenter.getAdSourceId())) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        } else {
            AdManager.getInstance().loadFeedAd(activity, adContainer, adWidth, adHeight, screenWidth, slideOffset, getAdId(), "#1a000000", new AdListener() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFail(String s) {
                    setVisibility(GONE);
                }

                @Override
                public void onShow() {
                    reportAdEvent("1");
                }

                @Override
                public void onClick() {
                    reportAdEvent("2");
                }

                @Override
                public void onFeedSkyLoaded(DZFeedSky dzFeedSky) {
                    if (dzFeedSky != null) {
                        // 显示广告
                        View adView = dzFeedSky.getTemplateView();
                        // Clearing first keeps at most one ad in the container, and both steps run
                        // the container's slide transition.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        setVisibility(VISIBLE);
                    } else {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDownloadFinish(String s) {

                }

                @Override
                public void onInstalled() {

                }
            });
        }

        // Reached on every path except the disabled one, so each load schedules the next.
        startAdRefresh();
    }

    public class AdBannerHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000){
                loadAd2(activity);
            }
        }
    }

    /**
     * Created during field initialization without a Looper argument, so it posts to the Looper of
     * the thread that constructs the view.
     */
    public AdBannerHandler refreshHandler = new AdBannerHandler();

    /**
     * Removing the pending message first keeps at most one reload scheduled, so repeated calls do
     * not stack.
     */
    public void startAdRefresh(){
        stopAdRefresh();
        refreshHandler.sendEmptyMessageDelayed(1000, getAdInterval());
    }

    public void stopAdRefresh(){
        refreshHandler.removeMessages(1000);
    }

    public void pauseAd(){
        stopAdRefresh();
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDimmed(boolean dimmed){
        if (dimmed){
            setAlpha(0.4f);
        }else {
            setAlpha(1f);
        }
    }

    /**
     * Sends an ad_book_info event with the type (1 for show, 2 for click), a fixed position tag,
     * the presenter's book and chapter ids and names, and the current ad id.
     */
    public final void reportAdEvent(String type){
        if (presenter == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("position", "adBannerView");
        params.put("bid", presenter.getBookId());
        params.put("cid", presenter.getChapterId());
        params.put("bName", presenter.getBookName());
        params.put("cName", presenter.getChapterName());
        params.put("adId", getAdId());
        StatisticsManager.getInstance().reportEvent("ad_book_info", params, "");
    }
}
