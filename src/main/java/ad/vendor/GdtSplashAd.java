/*
 * Builds a SplashAD for the caller's container and passes its callbacks on to AdEventListener
 * under "ad_gdt". The base-class Context is cast to Activity, so any other Context throws
 * ClassCastException. The splash object lives only in a local variable, so show keeps no reference
 * once it returns.
 */
package ad.vendor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.listener.AdEventListener;

public class GdtSplashAd extends BaseAdVendor {

    public GdtSplashAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        SplashAD splashAD = new SplashAD((Activity) context, container, AdSdkConfig.getAppId2("2"), info.adId,
                createListener(info, listener), 0);
    }

    private SplashADListener createListener(final AdInfo info, final AdEventListener listener) {
        return new SplashADListener() {

            // 广告关闭回调函数
            @Override
            public void onADDismissed() {
                if (listener != null) {
                    // Dismissal maps to listener.onAdLoad, the call the other vendor classes here
                    // make when their ad ends.
                    listener.onAdLoad();
                }
            }

            // 广告加载失败回调函数
            @Override
            public void onNoAD(AdError error) {
                if (listener != null) {
                    // Only the no-ad callback reports failure, through onAdReport with code "4".
                    listener.onAdReport(info, "4", "ad_gdt");
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            /**
             * 开屏广告点击回调函数
             */
            public void onADClicked() {
                if (listener != null) {
                    // A click is passed on as onAdError with code "2".
                    listener.onAdError(info, "2", "ad_gdt", null);
                }
            }

            @Override
            /**
             * 倒计时回调，返回广告还将被关闭的剩余时间。
             */
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    // Exposure, not presentation, triggers onAdEvent. Unlike BaiduBannerAd,
                    // DzBannerAd, OppoSplashAd, ShaboFeedAd and XinyiFeedAd, no onAdClose call
                    // comes before it.
                    listener.onAdEvent(info, "1", "ad_gdt", null);
                }
            }

        };
    }
}
