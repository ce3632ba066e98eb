/*
 * Loads a Bytedance reward video and plays it as soon as it arrives. absReward creates the
 * TTAdNative once from the reward video id and builds an AdSlot from the placement id. On load it
 * stores the ad and attaches an interaction listener that forwards show, bar click, close,
 * completion and verified reward to the WmRewardListener, then shows the ad.
 */
package com.talnobex.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJWMRewardVideoProcesser extends AbsRewardVideoProcesser {

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd ad;

    public CSJWMRewardVideoProcesser(Activity activity) {
        super(activity);
    }

    /**
     * The code id here is the placement id passed by absReward; userId and orientation go into the
     * slot unchanged.
     */
    private AdSlot loadAd(String wmRewardVideoId, int orientation, String userId) {
        return new AdSlot.Builder()
                .setCodeId(wmRewardVideoId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(SizeSet.RewardWidth, SizeSet.bannerHeight)
                .setUserID(userId)
                .setOrientation(orientation)
                .setMediaExtra("media_extra")
                .build();
    }

    @Override
    public void absReward(String wmReardVideoId, String wmPlacementId, int orientation, String userId, final WmRewardListener listener) {
        // Later calls reuse the first instance, so a different reward video id has no effect after
        // the first call.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, wmReardVideoId)
                    .createAdNative(activity);
        }
        AdSlot ads = loadAd(wmPlacementId, orientation, userId);
        mTTAdNative.loadRewardVideoAd(ads, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The listener is called without null checks here and below, so a non-null
                // WmRewardListener is required.
                listener.onAdError(s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                ad = ttRewardVideoAd;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoCompleted();
                    }

                    // Only the reward name reaches the caller, and only when the reward is
                    // verified. The amount is dropped.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            listener.onRewardVertify(rewardName);
                        }
                    }
                });
                // The listener is attached before showing, so events from this playback reach the
                // caller; the caller has no separate show step.
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }
}
