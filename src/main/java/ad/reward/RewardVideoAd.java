/*
 * Loads rewarded videos through the shared TTAdNative client and either keeps them in memory for
 * later or plays them as soon as they load. preload and show both call requestAd. Its load
 * callback stores the TTRewardVideoAd, and when the request is not cache-only it goes straight to
 * showCachedAd. A cache-only load sets the rewarded flag and lastLoadTime once it is cached, which
 * lets show reuse that ad for under an hour; onAdShow clears the flag, so the next show requests a
 * new ad. Every listener callback except the early validation failure receives the JSON from
 * toJson().
 */
package ad.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xg.sdk.ad.config.TtAdHelper;
import com.xg.sdk.ad.listener.ReportListener;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;
import app.helper.ChannelConfig;
import com.xg.sdk.ad.utils.DeviceInfo;
import com.xg.sdk.ad.utils.TaskScheduler;

/**
 * <pre>
 *     desc   : 穿山甲激励广告
 * </pre>
 */
public class RewardVideoAd extends AdReportPayload {

    /**
     * Holds the latest ad from onRewardVideoAdLoad, whether it came from a preload or a direct
     * show; showCachedAd plays whatever is held here.
     */
    private TTRewardVideoAd rewardVideoAd;
    // 是否加载了广告,加载完广告后就会为true,展示广告后,设置为false.
    private boolean rewarded = false;
    // 广告操作flag
    private boolean downloading = false;
    // 上一次加载成功的视频时间戳,毫秒
    private long lastLoadTime = 0;

    public RewardVideoAd(String partnerId, String adId) {
        super(partnerId, adId);
    }

    /**
     * Called from onAdShow; logRewardClick sends the same key with "2" and runs on every bar
     * click.
     */
    private void logRewardShow() {
        AdHelper.reportActiveUser("ad_reward", "1");
    }

    private void logRewardClick() {
        AdHelper.reportActiveUser("ad_reward", "2");
    }

    private void markVideoFinished() {
    }

    /**
     * 预加载激励广告
     */
    public void preload(final Activity activity, String userInfo, final ReportListener listener) {
        // 若已填充,不再调用广告
        if (rewarded) {
            // Returning here keeps a second preload from replacing a cached ad that has not been
            // shown yet.
            return;
        }
        // With cacheOnly true the ad is loaded and marked rewarded but not shown, and load
        // failures are not reported to the listener.
        requestAd(activity, adId, userInfo, true, listener);
    }

    /**
     * 调用激励广告
     */
    public void show(final Activity activity, String userInfo, final ReportListener listener) {
        // 若已填充,直接展示广告
        if (rewarded) {
            // 3,600,000 ms is one hour: an ad cached at t=0 is reused up to t=3,599,999 ms, and
            // from t=3,600,000 ms show falls through to a fresh request.
            if (System.currentTimeMillis() - lastLoadTime < 3600000) {
                // 如果上次加载时间未超过一小时,继续使用这个广告
                showCachedAd(activity, listener);
                return;
            }
        }
        // 如果缓存的广告数据超过一小时,或者没有缓存的广告,重新请求
        requestAd(activity, adId, userInfo, false, listener);
    }


    /**
     * Checks the inputs, then asks the SDK for a portrait rewarded video with the given slot id
     * and a user id derived from userInfo. The adId parameter shadows the field, so the caller
     * picks the slot. With cacheOnly false, errors reach listener.onResultFlag and the ad plays as
     * soon as it loads; with cacheOnly true, errors are silent and nothing is shown.
     */
    public void requestAd(final Activity activity, String adId, final String userInfo, final boolean cacheOnly,
                          final ReportListener listener) {
        // A null activity, an empty adId or userInfo, or an SDK that is not initialized ends the
        // call before any request. Only a non-cache request tells the listener, and it passes null
        // instead of toJson().
        if (activity == null || TextUtils.isEmpty(adId) || TextUtils.isEmpty(userInfo) || !TtAdHelper.isInitialized()) {
            if (listener != null && !cacheOnly) {
                listener.onResultFlag(null, false);
            }
            return;
        }
        final String streamId = adId;

        // setUserID receives ChannelConfig's conversion of userInfo, not userInfo itself.
        final String userId = ChannelConfig.toUserId(userInfo);

        TTAdNative mTTAdNative = TtAdHelper.getAdNative();
        // 1.激励视频广告
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId(streamId)
                //是否支持DeepLink（是否直接跳转应用），点击或下载DeepLink广告时，如果可以直接打开应用就会直接打开，否则会启动对应的落地页
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getInstance().getScreenWidth(), DeviceInfo.getInstance().getScreenHeight())
                //给广告方配置的奖励透传参数
                .setUserID(userId)
                .setOrientation(1)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log(message);
                if (listener != null && !cacheOnly) {
                    listener.onResultFlag(toJson(), false);
                }
            }

            @Override
            public void onRewardVideoCached() {
                AdLog.log("onRewardVideoCached -- codeId=" + streamId);
                // notify user is ok to show rewardVideoAd
                if (listener != null) {
                    // onInit fires for every cached video, direct shows included, but the rewarded
                    // flag and timestamp below are set only for preloads.
                    listener.onInit(toJson());
                }
                if (cacheOnly) {
                    // set global flag true as ad is adopted and loaded to memory.
                    rewarded = true;
                    // 记录加载成功时间
                    lastLoadTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLog.log("onRewardVideoAdLoad");
                if (listener != null) {
                    listener.onClick(toJson());
                }
                // The ad is stored whatever cacheOnly is; for a preload it waits here until show
                // finds rewarded true.
                rewardVideoAd = ad;
                if (!cacheOnly) {
                    // A direct show plays on load and does not wait for onRewardVideoCached.
                    showCachedAd(activity, listener);
                }
            }
        });
    }

    /**
     * 展示缓存在内存中的广告数据
     */
    private void showCachedAd(final Activity activity, final ReportListener listener) {
        // Returns without calling the listener when no ad has been loaded yet.
        if (rewardVideoAd == null || activity == null) {
            return;
        }
        // 监听广告展示
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Starts false each time showCachedAd installs a listener, so listener.onClose fires
            // at most once per showing while logRewardClick runs on every click.
            boolean videoBarClicked = false;

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onShow(toJson());
                }
                // 广告已经使用,设置flag为false
                rewarded = false;
                AdLog.log("onAdShow");
                logRewardShow();
            }

            @Override
            public void onAdVideoBarClick() {
                if (!videoBarClicked) {
                    videoBarClicked = true;
                    if (listener != null) {
                        listener.onClose(toJson());
                    }
                }
                logRewardClick();
                AdLog.log("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                // 上报广告关闭事件
                if (listener != null) {
                    listener.onReward(toJson());
                }
                AdLog.log("onAdClose");
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    // The listener learns of video completion through onReportError.
                    listener.onReportError(toJson());
                }
                markVideoFinished();
                AdLog.log("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onSkip(toJson());
                }
                AdLog.log("onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (listener != null) {
                    // onComplete is raised on every verify callback whatever rewardVerify says;
                    // the verify result, amount and name are only logged.
                    listener.onComplete(toJson());
                }
                AdLog.log("视频播放完成后：verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
            }

            @Override
            public void onSkippedVideo() {

            }
        });

        // The downloading flag limits the onDownloadActive log line to one until onIdle resets it.
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                downloading = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloading) {
                    downloading = true;
                    AdLog.log("下载中，点击下载区域暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdLog.log("下载中，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdLog.log("下载中，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdLog.log("下载失败，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdLog.log("下载中，点击下载区域打开");
            }
        });
        // Posting to the main thread lets showCachedAd run from SDK callbacks on any thread; the
        // show call happens after this method has returned.
        TaskScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //展示广告，并传入广告展示的Activity
                rewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }
}
