/*
 * Shows a feed ad page inside the reader, coloured with the reader's current theme. showFeedAd
 * reuses an ad held by FeedSkyCache when there is one. Otherwise it requests a new ad through
 * AdManager, using the top activity and initializing AdManager first if needed. Either way the ad
 * is kept in feedSky so recycleAd can destroy it and clear the cache entry. Tapping the view posts
 * an event, slides the view off to the left, then recycles the ad and hides the view.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.base.bean.sky.DZFeedSky;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.lormetor.zmfxsdq.R;

import ad.AdListener;

import app.AppManager;
import app.VipManager;

import reader.ReaderSettings;
import reader.ReaderTheme;

import utils.AdManager;
import o5.DimenUtil;
import utils.FeedSkyCache;
import o5.ScreenHelper;
import app.helper.UserInfoManager;

public class AdReaderAnnouncementView extends RelativeLayout {

    public FrameLayout adContainer;

    /**
     * Ad currently displayed; set on cache reuse or on load, and released by recycleAd.
     */
    public DZFeedSky feedSky;
    public int adWidth;
    public int adHeight;
    public Context context;

    /**
     * Size bounds passed to the loader: the screen width less 30dp, and 260dp high.
     */
    public int adMaxWidth;
    public int adMaxHeight;

    public TextView announcementView;
    public TextView tipView;

    public String readerAdId;

    public AdReaderAnnouncementView(Context context) {
        this(context, null);
    }

    /**
     * Re-reads the id from UserInfoManager into readerAdId on every call and falls back to a fixed
     * default when it is empty.
     */
    private String getAdId(){
        readerAdId = UserInfoManager.getInstance(VipManager.getContext()).getReaderAdId();
        if (TextUtils.isEmpty(readerAdId)){
            return "5001151812";
        }
        return readerAdId;
    }

    /**
     * Nothing is requested without a top activity. The container changes only when a non-null ad
     * arrives, so a failed load leaves the existing content in place.
     */
    public final void loadFeedAd(final ViewGroup container, int x, int y, int width, int height, String adId, String bgColor) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity == null){
            return;
        }

        // AdManager must be initialized before loading, so it is set up lazily with the activity's
        // Application.
        if (!AdManager.getInstance().isInitialized()){
            AdManager.getInstance().init(activity.getApplication(), "YOUR_APP_ID");
        }

        AdManager.getInstance().loadFeedAd(activity, container, x, y, width, height, adId, bgColor, new AdListener() {
            @Override
            public void onStartLoad() {
                ALog.debug("AdReaderAnnouncementView", "onStartLoad()");
            }

            @Override
            public void onFail(String s) {
                ALog.debug("AdReaderAnnouncementView", "onFail()" + s);
            }

            @Override
            public void onShow() {
                ALog.debug("AdReaderAnnouncementView", "onShow()");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onFeedSkyLoaded(DZFeedSky dzFeedSky) {
                ALog.debug("AdReaderAnnouncementView", "onFeedSkyLoaded()");
                if (dzFeedSky != null) {
                    // Kept so recycleAd can destroy it later.
                    AdReaderAnnouncementView.this.feedSky = dzFeedSky;
                    View adView = dzFeedSky.getTemplateView();
                    container.removeAllViews();
                    container.addView(adView);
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

    public final void initSizes() {
        adWidth = DimenUtil.dp2px(context, 46);
        adHeight = DimenUtil.dp2px(context, 46);

        adMaxWidth = ScreenHelper.getInstance().getScreenWidth() - DimenUtil.dp2px(context, 30);
        adMaxHeight = DimenUtil.dp2px(context, 260);
    }

    public AdReaderAnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On tap, posts an EventBus message and slides the view left by its measured width over 400
     * ms. translationX is reset to 0 first so the slide always starts from the resting position.
     * When the slide ends, the ad is destroyed and the view hidden.
     */
    public final void initClickListener(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.sendMessage(700029);
                setTranslationX(0);
                animate().translationX(-getMeasuredWidth())
                        .setDuration(400)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                recycleAd();
                                setVisibility(GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }
        });
    }

    public AdReaderAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView calls applyTheme right after finding the text views, so those lookups must come
        // first.
        initView();
        initSizes();
        initClickListener();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_reader_announcement_ad, this);
        adContainer = (FrameLayout) view.findViewById(R.id.fl_full_content);
        announcementView = (TextView) view.findViewById(R.id.tv_announcement);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        applyTheme();
    }

    /**
     * Night mode replaces the chosen theme index with theme 4. The theme's text colour goes to
     * both labels and its background colour to this view.
     */
    public final void applyTheme(){
        int themeIndex = ReaderSettings.getInstance(getContext()).getThemeIndex();
        if (ReaderSettings.getInstance(getContext()).isNightMode()){
            themeIndex = 4;
        }
        if (announcementView != null){
            ReaderTheme readerTheme = ReaderTheme.getTheme(getContext(), themeIndex);
            announcementView.setTextColor(readerTheme.textColor);
        }
        if (tipView != null){
            ReaderTheme readerTheme = ReaderTheme.getTheme(getContext(), themeIndex);
            tipView.setTextColor(readerTheme.textColor);
        }
        int bgColor = ReaderTheme.getTheme(getContext(), themeIndex).backgroundColor;
        setBackgroundColor(bgColor);
    }

    /**
     * 显示广告
     */
    public void showFeedAd() {
        // A cached ad is shown directly without a request; only an empty cache triggers a new
        // load, using the bounds from initSizes.
        DZFeedSky dzFeedSky = FeedSkyCache.getInstance().getFeedSky();
        if (dzFeedSky == null){
            loadFeedAd(adContainer, adWidth, adHeight, adMaxWidth, adMaxHeight, getAdId(), "#00000000");
        }else {
            feedSky = dzFeedSky;
            View adView = dzFeedSky.getTemplateView();
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * getAdId overwrites this field from UserInfoManager before using it.
     */
    public void setReaderAdId(String readerAdId) {
        this.readerAdId = readerAdId;
    }

    /**
     * Clears the cache only if it still holds this same instance, so a different ad cached since
     * then is kept. The ad is then destroyed and the field nulled, which makes repeat calls do
     * nothing.
     */
    public void recycleAd() {
        if (feedSky != null){
            if (FeedSkyCache.getInstance().getFeedSky() == feedSky) {
                FeedSkyCache.getInstance().setFeedSky(null);
            }
            feedSky.destroy();
            feedSky = null;
        }
    }
}
