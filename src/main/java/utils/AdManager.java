package utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ad.AdListener;

import app.ad.callback.NativeAdListener;

import com.bumptech.glide.Glide;
import com.dz.ad.bean.NativeAdResponse;
import com.dz.ad.view.NativeAdLoader;
import com.lanvivio.base.bean.sky.DZFeedSky;
import com.lanvivio.base.factory.TemplateSkyFactory;
import com.lanvivio.base.listener.LoadImageListener;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;
import com.lanvivio.base.util.LoadImageManager;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;

/**
 * The reader's feed ads. The policy engine picks the partner and ad for the reader slot
 * (1016004); the app's own ads (partner "3") come from its server (com.dz.ad.view.NativeAdLoader)
 * and are drawn by the sky templates (banner style). Shows and clicks are reported as the other
 * slots report them (AdHelper, the policy engine, the ad's own trackers); a click opens the ad's
 * page. Other partners have no feed ad here: the slot is told it failed.
 */
public class AdManager {

    private static final String READER_LOCATION = "1016004";
    private static final AdManager INSTANCE = new AdManager();

    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The ad SDK itself is set up by the application (AdSdkConfig.init2); this gives the sky
     * templates their picture loader (Glide).
     */
    public void init(Application application, String appId) {
        if (LoadImageManager.mImageListener == null) {
            LoadImageManager.setLoadImageListener(new GlideImages());
        }
        initialized = true;
    }

    /** The sky templates' pictures, through Glide; an empty URL leaves the view as it is. */
    static class GlideImages implements LoadImageListener {
        @Override
        public void loadImage(String url, ImageView imageView) {
            if (!TextUtils.isEmpty(url) && imageView != null) {
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
        }

        @Override
        public void loadImage(String url, ImageView imageView, int round, int radius) {
            loadImage(url, imageView);
        }

        @Override
        public void loadRoundImage(String url, ImageView imageView, float radius) {
            loadImage(url, imageView);
        }
    }

    /** Hidden while the policy has no ad for the reader or the ad source is switched off. */
    public boolean shouldHideAd(Context context, String adSourceId) {
        return "0".equals(adSourceId);
    }

    /**
     * Loads one feed ad for the container: the template is as wide as the larger of width (the
     * smallest size) and maxWidth (the slot's width), and height high, with the background colour
     * given as "#AARRGGBB".
     */
    public void loadFeedAd(final Activity activity, final ViewGroup container, int width, int height, int maxWidth,
                           int maxHeight, String adId, String bgColor, final AdListener listener) {
        if (!initialized) {
            init(activity.getApplication(), "");
        }
        listener.onStartLoad();
        final Context appContext = AdSdkConfig.getAppContext();
        if (appContext == null) {
            listener.onFail("广告未初始化");
            return;
        }
        final AdInfo info = AdHelper.fillAdInfo(null, DexBridge.getInstance().getNextADInfo(appContext));
        if (info == null || !"3".equals(info.adPartnerId) || TextUtils.isEmpty(info.adId)) {
            DexBridge.getInstance().failReadAD(appContext, READER_LOCATION, info == null ? "" : info.adPartnerId, false);
            listener.onFail("没有可用资源");
            return;
        }
        int color;
        try {
            color = Color.parseColor(bgColor);
        } catch (RuntimeException e) {
            color = Color.TRANSPARENT;
        }
        final FeedSkyLoadParam param = new FeedSkyLoadParam()
                .setContainer(container)
                .setTemplateSize(Math.max(width, maxWidth), height)
                .setBackgroundColor(color)
                .setSkyPosition(info.adId)
                .setContext(activity);
        final NativeAdLoader loader = new NativeAdLoader();
        loader.load(activity, info.adId, new NativeAdListener() {
            @Override
            public void onNativeAdLoaded(NativeAdResponse nativeAd) {
                final OwnFeedSky feedSky = new OwnFeedSky(nativeAd, loader, info, listener);
                TemplateSkyFactory factory = TemplateSkyFactory.getFactory(feedSky, param);
                factory.getView(new TemplateSkyFactory.CreateViewCallback() {
                    @Override
                    public void onViewCreate(View view) {
                        feedSky.setTemplateView(view);
                        FeedSkyCache.getInstance().setFeedSky(feedSky);
                        listener.onFeedSkyLoaded(feedSky);
                        feedSky.onShown();
                    }

                    @Override
                    public void onFail(String binderCode, String binderMessage) {
                        listener.onFail(binderMessage);
                    }

                    @Override
                    public void onCloseClick() {
                        container.removeAllViews();
                        FeedSkyCache.getInstance().setFeedSky(null);
                        listener.onClose();
                    }
                });
            }

            @Override
            public void onAdEvent(Object event) {
                AdLog.log("reader ad failed");
                DexBridge.getInstance().failReadAD(appContext, READER_LOCATION, info.adPartnerId, false);
                listener.onFail("没有可用资源");
            }
        });
    }
}
