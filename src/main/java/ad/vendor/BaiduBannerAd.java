/*
 * Shows a SplashAd inside a full-size RelativeLayout appended to the caller's container, and
 * passes its callbacks on to AdEventListener under the label "ad_baidu". show sets the app id
 * globally through SplashAd.setAppSid, then builds the SplashAd with the layout, listener and ad
 * id and keeps it in bannerView. Nothing else is called on the SplashAd afterwards, so everything
 * that follows arrives through the listener.
 */
package ad.vendor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;

public class BaiduBannerAd extends BaseAdVendor {
    private SplashAd bannerView;

    public BaiduBannerAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, ViewGroup container, final AdEventListener listener) {
        // 传递的父容器必须是相对布局
        final RelativeLayout relativeLayout = AdHelper.createFullLayout(context);

        // The layout is added without clearing the container, so it sits after any existing
        // children.
        container.addView(relativeLayout);

        SplashAd.setAppSid(context, AdSdkConfig.getAppId2("1"));
        bannerView = new SplashAd(context, relativeLayout, createListener(info, listener), info.adId, true);
    }

    private SplashAdListener createListener(final AdInfo info, final AdEventListener listener) {
        return new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onAdLoad();
                }
            }

            @Override
            public void onAdFailed(String message) {
                if (listener != null) {
                    // On failure the listener gets only onAdReport with code "4"; onAdLoad is not
                    // called on this path.
                    listener.onAdReport(info, "4", "ad_baidu");
                }
            }

            @Override
            public void onAdPresent() {
                AdLog.log("s-onAdPresent");
                if (listener != null) {
                    // When the ad is presented, the listener gets onAdClose followed by onAdEvent
                    // with code "1".
                    listener.onAdClose();
                    listener.onAdEvent(info, "1", "ad_baidu", null);
                }
            }

            @Override
            public void onAdClick() {
                AdLog.log("s-onAdClick");
                if (listener != null) {
                    listener.onAdError(info, "2", "ad_baidu", null);
                }
            }
        };
    }
}
