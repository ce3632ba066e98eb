/*
 * Builds one reward-video request from the user info, this ad's id and the screen size, and hands
 * it to a new RewardVideoLoader that starts loading at once. The anonymous RewardSkyListener is
 * the only per-show state; it forwards each loader event to the ReportListener together with the
 * JSON of this ad. Start, download and install events are ignored. The show and video-bar-click
 * events also send an "ad_reward" active-user report, with "1" and "2".
 */
package ad.reward;

import android.app.Activity;

import com.lanvivio.base.listener.sky.RewardSkyListener;
import com.lanvivio.base.loader.RewardSkyLoader;
import com.lanvivio.base.loadparam.RewardSkyLoadParam;
import com.xg.sdk.ad.listener.ReportListener;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.DeviceInfo;

import loader.RewardVideoLoader;

/**
 * The app's own reward video (partner "3"): the DZ reward video loader plays it in its own screen;
 * what happens there is told to the listener with the names RewardVideoAd uses for Pangle's video
 * (onClick loaded, onShow shown once, onClose video-bar click, onReportError played to its end,
 * onComplete reward, onReward closed, onSkip video error, onResultFlag cannot play).
 */
public class DzRewardVideoAd extends AdReportPayload {

    /**
     * partnerId and adId are kept by AdReportPayload; adId becomes the sky position of every
     * request that show builds.
     */
    public DzRewardVideoAd(String partnerId, String adId) {
        super(partnerId, adId);
    }

    /**
     * Each call makes a new loader and starts a new load, so nothing is shared between two calls.
     * listener may be null: every forwarding callback checks it before use.
     */
    public void show(Activity activity, String userInfo, final ReportListener listener) {
        // The ad is sized to the full screen as DeviceInfo measures it, and the activity is the
        // context the loader plays in.
        RewardSkyLoadParam param = new RewardSkyLoadParam()
                .setUserId(userInfo)
                .setSkyPosition(adId)
                .setSkySize(DeviceInfo.getInstance().getScreenWidth(), DeviceInfo.getInstance().getScreenHeight())
                .setContext(activity);
        new RewardVideoLoader(param, new RewardSkyListener() {
            // Kept per loader, so a second show() call gets its own flag and reports its own first
            // showing.
            boolean shown = false;

            @Override
            public void onStartLoad(RewardSkyLoader loader) {
            }

            @Override
            public void onLoaded(RewardSkyLoader loader) {
                if (listener != null) {
                    listener.onClick(toJson());
                }
            }

            @Override
            public void onFail(RewardSkyLoader loader, String code, String msg) {
                // Every load failure reaches the listener the same way, as onResultFlag with
                // false; the failure code and message are not passed on.
                if (listener != null) {
                    listener.onResultFlag(toJson(), false);
                }
            }

            @Override
            public void onShow(RewardSkyLoader loader) {
                // the screen starts again after the ad's page: still the same showing
                if (!shown) {
                    shown = true;
                    // The active-user report sits outside the null check, so it is sent even when
                    // no listener was given.
                    AdHelper.reportActiveUser("ad_reward", "1");
                    if (listener != null) {
                        listener.onShow(toJson());
                    }
                }
            }

            @Override
            public void onClose(RewardSkyLoader loader) {
                if (listener != null) {
                    listener.onReward(toJson());
                }
            }

            @Override
            public void onVideoError(RewardSkyLoader loader) {
                if (listener != null) {
                    listener.onSkip(toJson());
                }
            }

            @Override
            public void onVideoStart(RewardSkyLoader loader) {
            }

            @Override
            public void onVideoComplete(RewardSkyLoader loader) {
                if (listener != null) {
                    listener.onReportError(toJson());
                }
            }

            @Override
            public void onVideoBarClick(RewardSkyLoader loader) {
                // Unlike the show report, this one is sent on every bar click, not just the first.
                AdHelper.reportActiveUser("ad_reward", "2");
                if (listener != null) {
                    listener.onClose(toJson());
                }
            }

            @Override
            public void onReward(RewardSkyLoader loader) {
                if (listener != null) {
                    listener.onComplete(toJson());
                }
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadFinish(String msg) {
            }

            @Override
            public void downloadProgress(float progress) {
            }

            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onInstallFail() {
            }
        }).load();
    }
}
