/*
 * Wraps one ad from NativeAdLoader so the sky feed code can draw it as a left-image, right-text
 * banner template. The title, text, picture, icon and brand getters read straight from the
 * NativeAdResponse, and both the interaction type and the button label follow from whether the ad
 * is an APK. onShown and onViewClick each do the same four things in order: an AdHelper reader
 * report, a DexBridge call, a listener callback and a loader call. onViewInflate wires each given
 * click view to onViewClick. destroy releases the loader that the show and click paths also call
 * into.
 */
package utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.AdListener;

import com.dz.ad.bean.NativeAdResponse;
import com.dz.ad.view.NativeAdLoader;
import com.lanvivio.base.bean.sky.DZFeedSky;
import com.lanvivio.base.bean.sky.DownloadInfo;
import com.lanvivio.base.constant.ChnLogoType;
import com.lanvivio.base.constant.InteractionType;
import com.lanvivio.base.constant.SkyStyle;
import com.lanvivio.base.loadparam.LoaderParam;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.utils.AdHelper;

import java.util.Collections;
import java.util.List;

/**
 * One of the app's own ads (the server's answer to NativeAdLoader) as a sky feed ad: a banner
 * template with the ad's picture, title and text and a "查看详情" button; it opens its page.
 */
class OwnFeedSky implements DZFeedSky {

    /**
     * Source of the title, description, picture, icon, brand name and click URL, and of the APK
     * flag that picks the interaction type.
     */
    private final NativeAdResponse ad;
    /**
     * Used for the impression report in onShown, for opening the ad's page in onViewClick and for
     * the release in destroy.
     */
    private final NativeAdLoader loader;
    /**
     * Slot data for the reader reports; its adId and adPartnerId also go to DexBridge.
     */
    private final AdInfo info;
    private final AdListener listener;
    /**
     * Null until the host calls setTemplateView; only kept so getTemplateView can hand it back.
     */
    private View templateView;

    OwnFeedSky(NativeAdResponse ad, NativeAdLoader loader, AdInfo info, AdListener listener) {
        this.ad = ad;
        this.loader = loader;
        this.info = info;
        this.listener = listener;
    }

    /** The ad is on screen: its trackers, the reader slot's show report, the listener. */
    void onShown() {
        loader.reportImpression();
        // The show report and the click report in onViewClick have the same call shape and differ
        // only in the event code string.
        AdHelper.reportReaderEvent(info, null, "1", ad.getImgUrl(), false);
        DexBridge.getInstance().showReadAD(AdSdkConfig.getAppContext(), info.adId, ad.getClickUrl(), false, false, info.adPartnerId);
        listener.onShow();
    }

    @Override
    public SkyStyle getSkyStyle() {
        return SkyStyle.DZ_BANNER_LEFT_IMAGE_RIGHT_TXT;
    }

    @Override
    public ChnLogoType getChnLogoType() {
        return ChnLogoType.ONLY_LOGO;
    }

    @Override
    public LoaderParam.ResultType getResultType() {
        return LoaderParam.ResultType.TEMPLATE;
    }

    @Override
    public InteractionType getInteractionType() {
        // An APK ad gets the download interaction and any other ad opens its page inside the app;
        // getBtnStr takes its label from this same choice.
        return ad.isAPK() ? InteractionType.DOWNLOAD_APP : InteractionType.OPEN_H5_IN_APP;
    }

    @Override
    public void destroy() {
        // Releases the loader that onShown and onViewClick also use.
        loader.release();
    }

    @Override
    public String getIconUrl() {
        return ad.getAppIcon();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public List<String> getImageUrlList() {
        // Always exactly one entry: a missing image URL gives a one-element list holding that
        // value, not an empty list.
        return Collections.singletonList(ad.getImgUrl());
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return null;
    }

    @Override
    public Bitmap getChnLogo() {
        return null;
    }

    @Override
    public String getChnLogoUrl() {
        return "";
    }

    @Override
    public String getChnSkyTextUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return ad.getAppName();
    }

    @Override
    public String getBtnStr() {
        // Follows whichever type getInteractionType picked, so the label changes with the ad's APK
        // flag.
        return getInteractionType().getBtnStr();
    }

    @Override
    public boolean isVideoSilence() {
        // Not a video ad (isVideo is false), so silence is fixed at true and the setter below does
        // nothing.
        return true;
    }

    @Override
    public void setVideoSilence(boolean isSilence) {
    }

    /** A tap: the click reports, then the ad's page (NativeAdLoader.handleClick). */
    @Override
    public void onViewClick(View view) {
        // The click is reported and the listener is told before loader.handleClick runs.
        AdHelper.reportReaderEvent(info, null, "2", ad.getImgUrl(), false);
        DexBridge.getInstance().clickReadAD(AdSdkConfig.getAppContext(), info.adId, false, false);
        listener.onClick();
        loader.handleClick();
    }

    @Override
    public FrameLayout onViewInflate(FrameLayout container, List<View> clickViews) {
        // The container comes back unchanged; only the given click views are wired, each to
        // onViewClick.
        fillClickViews(clickViews, container);
        return container;
    }

    @Override
    public int getClose_btn_timing() {
        return 0;
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public void addVideoListener(VideoListener videoListener) {
    }

    @Override
    public void fillClickViews(List<View> clickViews, ViewGroup container) {
        // The container is not used here, and an empty list leaves nothing clickable.
        for (View view : clickViews) {
            addClickView(clickViews, view);
        }
    }

    @Override
    public void addClickView(List<View> clickViews, View view) {
        // A tap on any wired view runs the whole click path in onViewClick; wiring the same view
        // twice only replaces its listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void playVideo() {
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void setTemplateView(View templateView) {
        this.templateView = templateView;
    }

    @Override
    public View getTemplateView() {
        return templateView;
    }
}
