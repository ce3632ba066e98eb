/*
 * Full-screen rewarded video page that plays the URL from KEY_VIDEO_URL and shows the ad's icon,
 * logo, title, description, rating and action label from the KEY_SKY_INFO extra. onCreate binds
 * the views and builds helper objects that each receive this activity: AppInfoShowRunnable,
 * RewardVideoController with VideoProgressListener, VideoStateChangeListener,
 * DownloadStatusListener and AppInfoClickListener. It then reports onLoaded and starts playback.
 * Lifecycle callbacks forward show and close events to the listener of the RewardVideoLoader
 * reached through adHolder's this$0. Touch points captured in dispatchTouchEvent are written, with
 * the request and video sizes, into the action and fallback URLs before a click is handed to
 * InteractionHelper.
 */
package com.lanvivio.dz.ui.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.base.bean.sky.SkyInfo;
import com.lanvivio.base.constant.InteractionType;
import com.lanvivio.base.util.BitmapUtil;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.LoadImageManager;
import com.lanvivio.base.util.OpenPackageUtil;
import com.lanvivio.base.util.WeakHandler;
import com.lanvivio.base.widget.ScannerProgressView;
import com.lanvivio.dz.R;
import com.lanvivio.dz.data.DownloadStatue;
import com.dueeeke.videoplayer.player.VideoView;

import controller.RewardVideoController;

import interaction.InteractionHelper;

import listener.InteractionListener;
import listener.RewardShowListener;

import loader.RewardVideoLoader;

import rewardvideo.AppInfoClickListener;
import rewardvideo.AppInfoShowRunnable;
import rewardvideo.DownloadStatusListener;
import rewardvideo.VideoProgressListener;
import rewardvideo.VideoStateChangeListener;

/**
 * Handles the voice, close, skip and complete-page open buttons itself; the app info bar and its
 * children get a separate AppInfoClickListener.
 */
public class DzRewardVideoActivity extends Activity implements View.OnClickListener {

    public VideoView videoView;

    public ConstraintLayout appInfoContainer;

    public TextView rewardCountText;
    public TextView videoCountdownText;
    public ImageView skipButton;

    public ImageView appIcon;
    public TextView appTitle;
    public TextView appDescription;
    public TextView openText;

    public ImageView skyLogo1;
    public ImageView skyLogo3;

    public ImageView voiceButton;

    public ConstraintLayout completePageContainer;

    public ImageView closeButton1;
    public ImageView closeButton2;

    public ImageView completeAppIcon;
    public TextView completeTitle;
    public TextView completeDescription;
    public RatingBar ratingBar;
    public TextView completeOpenText;
    public ImageView completeBackground;

    public ScannerProgressView countdownProgressView;
    public TranslateAnimation translateAnimation;
    public ScaleAnimation scaleAnimation;

    public InteractionHelper interactionHelper;
    public RewardVideoController progressController;

    public SkyInfo skyInfo;
    /**
     * adHolder and adConfig hold the same RewardVideoLoader.showing object: adHolder is used to
     * reach the owning loader, adConfig becomes the interaction listener.
     */
    public RewardShowListener adHolder;
    public InteractionListener adConfig;

    public static final int NO_VALUE = 0;

    /**
     * Starts at READY; getButtonText maps its ordinal to a label, so the declaration order of
     * DownloadStatue decides which label each status shows.
     */
    public DownloadStatue downloadStatus = DownloadStatue.READY;

    public WeakHandler handler = new WeakHandler();

    public String pendingUrl;
    public boolean hasReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_reward_video_activity);
        videoView = findViewById(R.id.viewView);
        appInfoContainer = findViewById(R.id.cl_app_info_container);

        rewardCountText = findViewById(R.id.tv_reward_count);
        skipButton = findViewById(R.id.iv_skip_btn);
        videoCountdownText = findViewById(R.id.tv_video_countdown);

        appIcon = findViewById(R.id.iv_app);
        appTitle = findViewById(R.id.tv_app_title);
        appDescription = findViewById(R.id.tv_app_des);
        openText = findViewById(R.id.tv_open);

        skyLogo1 = findViewById(R.id.iv_sky_logo_1);
        skyLogo3 = findViewById(R.id.iv_sky_logo_3);

        voiceButton = findViewById(R.id.iv_reward_video_voice);
        appTitle = findViewById(R.id.tv_app_title);
        appDescription = findViewById(R.id.tv_app_des);
        openText = findViewById(R.id.tv_open);

        completePageContainer = findViewById(R.id.cl_complete_page);
        closeButton1 = findViewById(R.id.iv_reward_close_1);
        closeButton2 = findViewById(R.id.iv_reward_close_2);
        completeAppIcon = findViewById(R.id.iv_app_in_complete);
        completeTitle = findViewById(R.id.tv_title_in_complete);
        completeDescription = findViewById(R.id.tv_app_des_in_complete);
        ratingBar = findViewById(R.id.ratingStar);
        completeOpenText = findViewById(R.id.tv_open_in_complete);
        completeBackground = findViewById(R.id.iv_complete_bg);

        countdownProgressView = findViewById(R.id.spv_video_countdown);

        // Must be present: its icon, logo, title, description and rating are read below with no
        // null check.
        skyInfo = (SkyInfo) getIntent().getSerializableExtra("KEY_SKY_INFO");
        // Taken from RewardVideoLoader's static showing field, so the loader has to set it before
        // this activity is started.
        adHolder = RewardVideoLoader.showing;
        adConfig = RewardVideoLoader.showing;
        // Mirrors the player's current mute state so the button's selected look matches the audio
        // from the first frame.
        voiceButton.setSelected(videoView.isMute());

        // Posted to the container's queue, so it runs after the rest of onCreate has finished
        // setting up the views.
        appInfoContainer.post(new AppInfoShowRunnable(this));

        videoView.setUrl(getIntent().getStringExtra("KEY_VIDEO_URL"));
        progressController = new RewardVideoController(DzRewardVideoActivity.this);
        // The controller is attached before any listener is set on it and before start is called
        // at the end of onCreate.
        videoView.setVideoController(progressController);
        LoadImageManager.loadRoundImage(skyInfo.getIcon_url(), appIcon, 10);
        LoadImageManager.loadRoundImage(skyInfo.getIcon_url(), completeAppIcon, 10);
        // Ads whose channel type is API_GDT draw their logo in skyLogo3; every other channel uses
        // skyLogo1.
        if ("API_GDT".equals(skyInfo.getChn_type())) {
            LoadImageManager.loadUrl(skyInfo.getAdlogo(), skyLogo3);
        } else {
            LoadImageManager.loadUrl(skyInfo.getAdlogo(), skyLogo1);
        }
        appTitle.setText(skyInfo.getTitle());
        completeTitle.setText(skyInfo.getTitle());
        appDescription.setText(skyInfo.getDescription());
        completeDescription.setText(skyInfo.getDescription());
        // A rating of zero or below falls back to five stars; e.g. 3.5 shows 3.5 stars, 0 shows 5.
        ratingBar.setRating(skyInfo.getRating_num() > 0 ? skyInfo.getRating_num() : 5f);
        completeOpenText.setText(getButtonText());
        openText.setText(getButtonText());
        // Skip and both close buttons start GONE.
        updateCloseVisibility(false, false, false);

        interactionHelper = new InteractionHelper(DzRewardVideoActivity.this, skyInfo);
        // Interaction events go to the same showing object held in adHolder.
        interactionHelper.interactionListener = adConfig;

        interactionHelper.setStatusListener(new DownloadStatusListener(DzRewardVideoActivity.this));

        progressController.setProgressListener(new VideoProgressListener(this));

        videoView.addOnStateChangeListener(new VideoStateChangeListener(this));

        voiceButton.setOnClickListener(this);
        closeButton1.setOnClickListener(this);
        closeButton2.setOnClickListener(this);
        completeOpenText.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // Every child of the app info bar reacts like the bar itself
        View.OnClickListener fullAreaClickListener = new AppInfoClickListener(this);
        for (int i = 0; i < appInfoContainer.getChildCount(); i++) {
            View v = appInfoContainer.getChildAt(i);
            v.setOnClickListener(fullAreaClickListener);
        }
        appInfoContainer.setOnClickListener(fullAreaClickListener);

        // this$0 is the RewardVideoLoader owning the ShowListener; the cast only holds when
        // showing is a ShowListener.
        RewardVideoLoader loader = ((RewardVideoLoader.ShowListener) adHolder).this$0;
        loader.listener.onLoaded(loader.rewardSky);
        // onLoaded is reported first, so the loader's listener hears of the load before playback
        // begins.
        videoView.start();
    }

    /**
     * Fills the size and touch macros of both the action and fallback URLs, tells the loader's
     * listener about the bar click, then lets InteractionHelper act. KEY_REQUEST_SIZE gives width
     * at index 0 and height at index 1; the touch points are the last raw down and up coordinates,
     * or -999 when none was recorded. The URLs are stored back into skyInfo, so once a macro is
     * replaced a later click finds nothing to replace and the first click's values stay.
     */
    public final void reportVideoBarClick() {
        int[] videoSize = videoView.getVideoSize();
        skyInfo.setAction_url(replaceSizeParams(skyInfo.getAction_url(),
                "" + getIntent().getIntArrayExtra("KEY_REQUEST_SIZE")[0],
                "" + getIntent().getIntArrayExtra("KEY_REQUEST_SIZE")[1],
                videoSize[0] + "", videoSize[1] + "", downPoint.x + "", downPoint.y + "",
                upPoint.x + "", upPoint.y + ""));
        skyInfo.setFallback_url(replaceSizeParams(skyInfo.getFallback_url(),
                "" + getIntent().getIntArrayExtra("KEY_REQUEST_SIZE")[0],
                "" + getIntent().getIntArrayExtra("KEY_REQUEST_SIZE")[1],
                videoSize[0] + "", videoSize[1] + "", downPoint.x + "", downPoint.y + "",
                upPoint.x + "", upPoint.y + ""));
        RewardVideoLoader loader = ((RewardVideoLoader.ShowListener) adHolder).this$0;
        loader.listener.onVideoBarClick(loader.rewardSky);
        // Runs after the URLs are rewritten, since the helper was built with this same skyInfo
        // object.
        interactionHelper.performClick();
    }

    /**
     * The helper is torn down first, then the loader's listener gets onClose, then the player is
     * released and image bitmaps freed.
     */
    @Override
    public void onDestroy() {
        interactionHelper.destroy();
        super.onDestroy();
        RewardVideoLoader loader = ((RewardVideoLoader.ShowListener) adHolder).this$0;
        loader.listener.onClose(loader.rewardSky);
        if (videoView != null) {
            videoView.release();
        }

        BitmapUtil.releaseImageViewResource(skyLogo1);
        BitmapUtil.releaseImageViewResource(completeAppIcon);
        BitmapUtil.releaseImageViewResource(appIcon);
        BitmapUtil.releaseImageViewResource(completeBackground);
    }

    /**
     * Called each time the page becomes visible, so coming back from another app reports onShow
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();
        RewardVideoLoader loader = ((RewardVideoLoader.ShowListener) adHolder).this$0;
        loader.listener.onShow(loader.rewardSky);
    }



    @Override
    public void onBackPressed() {
        // Back presses are ignored on this page
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_reward_video_voice) {
            videoView.setMute(!videoView.isMute());
            voiceButton.setSelected(videoView.isMute());
        } else if (id == R.id.tv_open_in_complete) {
            // The complete-page open button reports a click using the latest recorded touch
            // points.
            reportVideoBarClick();
        } else if (id == R.id.iv_reward_close_2 || id == R.id.iv_reward_close_1 || id == R.id.iv_skip_btn) {
            // Skip and both close buttons only finish the page; onDestroy then sends onClose.
            finish();
        }
    }

    /**
     * Playback pauses whenever the page leaves the foreground and resumes in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Download ads pick a label by downloadStatus ordinal: 0 gives the downloading label, 1 the
     * deep-link label, 2 the install label, 3 the deep-link label if the package is installed and
     * otherwise the download label. Other ordinals and other interaction types fall through to the
     * type's own label, with UNKNOW shown as the in-app H5 label.
     */
    public String getButtonText() {
        InteractionType type = InteractionType.getEnum(skyInfo.getInteraction_type());
        if (type == InteractionType.DOWNLOAD_APP) {
            switch (downloadStatus.ordinal()) {
                case 0:
                    return InteractionType.DOWNLOADING.getBtnStr();
                case 1:
                    return InteractionType.DEEP_LINK.getBtnStr();
                case 2:
                    return InteractionType.INSTALL_APP.getBtnStr();
                case 3:
                    if (OpenPackageUtil.checkPackInfo(this, skyInfo.getApp_package())) {
                        return InteractionType.DEEP_LINK.getBtnStr();
                    }
                    return InteractionType.DOWNLOAD_APP.getBtnStr();
            }
        }
        return type == InteractionType.UNKNOW ? InteractionType.OPEN_H5_IN_APP.getBtnStr() :
                type.getBtnStr();
    }

    /**
     * Returns dest unchanged when any argument is null or empty; otherwise replaces every match of
     * target, which replaceAll reads as a regular expression. E.g. dest "w=__WIDTH__", target
     * "__WIDTH__", replacement "720" gives "w=720", while an empty replacement leaves the macro in
     * place.
     */
    public final String replaceIfNotEmpty(String dest, String target, String replacement) {
        if (TextUtils.isEmpty(replacement) || TextUtils.isEmpty(dest) || TextUtils.isEmpty(target)) {
            return dest;
        }
        return dest.replaceAll(target, replacement);
    }

    /**
     * Fills the size and touch point macros of a tracking url.
     */
    public final String replaceSizeParams(String dest, String req_width, String req_height,
                                          String width, String height,
                                          String down_x, String down_y, String up_x, String up_y) {
        // Macros are applied one after another, and an empty value keeps its macro. E.g. before
        // any touch, down_x is "-999", so __DOWN_X__ becomes -999.
        String result = dest;
        result = replaceIfNotEmpty(result, "__REQ_WIDTH__", req_width);
        result = replaceIfNotEmpty(result, "__REQ_HEIGHT__", req_height);
        result = replaceIfNotEmpty(result, "__WIDTH__", width);
        result = replaceIfNotEmpty(result, "__HEIGHT__", height);
        result = replaceIfNotEmpty(result, "__DOWN_X__", down_x);
        result = replaceIfNotEmpty(result, "__DOWN_Y__", down_y);
        result = replaceIfNotEmpty(result, "__UP_X__", up_x);
        result = replaceIfNotEmpty(result, "__UP_Y__", up_y);
        return result;
    }

    /**
     * Fills the video playback macros of a tracking url.
     */
    public final String replaceVideoParams(String dest, String videoTime, String beginTime,
                                           String endTime, String playFirstFrame, String playLastFrame, String scene, String type,
                                           String behavior, String status) {
        // Same chaining as replaceSizeParams, but an empty dest skips every step and is returned
        // as is.
        String result = dest;
        if (!TextUtils.isEmpty(dest)) {
            result = replaceIfNotEmpty(result, "__VIDEO_TIME__", videoTime);
            result = replaceIfNotEmpty(result, "__BEGIN_TIME__", beginTime);
            result = replaceIfNotEmpty(result, "__END_TIME__", endTime);
            result = replaceIfNotEmpty(result, "__PLAY_FIRST_FRAME__", playFirstFrame);
            result = replaceIfNotEmpty(result, "__PLAY_LAST_FRAME__", playLastFrame);
            result = replaceIfNotEmpty(result, "__SCENE__", scene);
            result = replaceIfNotEmpty(result, "__TYPE__", type);
            result = replaceIfNotEmpty(result, "__BEHAVIOR__", behavior);
            result = replaceIfNotEmpty(result, "__STATUS__", status);
        }
        return result;
    }

    /**
     * GONE rather than INVISIBLE, so hidden controls also give up their layout space.
     */
    public final void updateCloseVisibility(boolean showSkip, boolean showClose1, boolean showClose2) {
        DzLog.d("\u66f4\u65b0close\u663e\u793a\u72b6\u6001\uff1askip:" + showSkip + " close1:" + showClose1 + " close2:" + showClose2);
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        closeButton1.setVisibility(showClose1 ? View.VISIBLE : View.GONE);
        closeButton2.setVisibility(showClose2 ? View.VISIBLE : View.GONE);

    }

    /**
     * -999 marks that no touch has been seen yet; dispatchTouchEvent overwrites these and
     * reportVideoBarClick reads them.
     */
    public final Point downPoint = new Point(-999, -999);
    public final Point upPoint = new Point(-999, -999);

    /**
     * Runs before any child view handles the event, so a tap on any control still records its
     * press and release point in screen coordinates. getAction is compared unmasked, so
     * secondary-pointer events do not match and are not recorded.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = (int) ev.getRawX();
            downPoint.y = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upPoint.x = (int) ev.getRawX();
            upPoint.y = (int) ev.getRawY();
        }
        // Normal dispatch continues, so recording a point never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
