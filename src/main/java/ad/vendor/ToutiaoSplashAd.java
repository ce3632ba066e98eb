/*
 * Requests a splash ad through the TTAdNative client taken in the constructor, with a timeout
 * argument of 2000. On success it puts the ad's view into the container and passes its interaction
 * callbacks on under "ad_jrtt". Errors and timeouts both end in onAdReport with code "4", and the
 * end of the ad, by skip or countdown, is reported through onAdLoad. createSplashListener is
 * protected, so a subclass can replace the callback handling and keep the request.
 */
package ad.vendor;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.TtAdHelper;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.utils.AdLog;

/**
 * <pre>
 *     desc   : 穿山甲开屏广告的处理
 * </pre>
 */
public class ToutiaoSplashAd extends BaseAdVendor {
    private final TTAdNative adNative;

    public ToutiaoSplashAd(Context context) {
        super(context);
        // The client is fetched once here and reused by every show call.
        adNative = TtAdHelper.getAdNative();
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        // Sets only the code id, deep-link support and a fixed 1080x1728 accepted image size,
        // where RewardVideoAd uses the device screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(info.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1728)
                .build();

        adNative.loadSplashAd(adSlot, createSplashListener(info, container, listener), 2000);
    }

    protected TTAdNative.SplashAdListener createSplashListener(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        return new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                AdLog.log(message);
                if (listener != null) {
                    listener.onAdReport(info, "4", "ad_jrtt");
                }
            }

            @Override
            @MainThread
            public void onTimeout() {
                if (listener != null) {
                    listener.onAdReport(info, "4", "ad_jrtt");
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                AdLog.log("开屏广告请求成功");
                // A null ad leaves the container untouched and calls no listener method.
                if (ad != null) {
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Existing children are removed, so the splash view becomes the container's
                    // only child.
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (listener != null) {
                                // A click reports onAdError with code "2", and showing the ad
                                // reports onAdEvent with code "1".
                                listener.onAdError(info, "2", "ad_jrtt", null);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (listener != null) {
                                listener.onAdEvent(info, "1", "ad_jrtt", null);
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            // Skip and countdown end both call onAdLoad, so the caller handles
                            // them the same way.
                            if (listener != null) {
                                listener.onAdLoad();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            AdLog.log("onAdTimeOver:开屏广告倒计时结束");
                            if (listener != null) {
                                listener.onAdLoad();
                            }
                        }
                    });
                }
            }
        };
    }
}
