/*
 * Picks a rewarded-video source from DexBridge and plays it for a given charId, reporting results
 * through one ReportListener. The constructor fetches partnerId, adId and freeCount;
 * showRewardVideo then switches on partnerId, while playRewardVideo plays a caller-given ad id
 * through partner "4". Both paths share one cached RewardVideoAd, rebuilt when the ad id changes,
 * and the listener set by setRewardListener is handed over on each call.
 */
package app.ad.view;

import android.app.Activity;
import android.text.TextUtils;

import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.ReportListener;

import ad.reward.DzRewardVideoAd;
import ad.reward.RewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardVideoLoader {

    public String partnerId; // adPartnerId
    public String adId;
    private RewardVideoAd loader;
    private String loaderAdId;
    public String freeCount;
    private ReportListener rewardListener;


    public RewardVideoLoader() {

        loadRewardInfo();

    }
    public void loadRewardInfo() {
        // Partner ids "4", "1" and "3" (the app's own video) are offered to the bridge.
        List<String> paramPartnerIds = new ArrayList<>();
        paramPartnerIds.add("4");
        paramPartnerIds.add("1");
        paramPartnerIds.add("3");


        JSONObject jsonObject = DexBridge.getInstance().getReWardVideoInfo(AdSdkConfig.getAppContext(), paramPartnerIds);

        // With a null response the fields keep their prior values, null on the first call;
        // optString turns missing keys into empty strings, which showRewardVideoInternal treats as
        // no ad.
        if (jsonObject != null) {

            partnerId = jsonObject.optString("adPartnerId");
            adId = jsonObject.optString("adId");
            freeCount = jsonObject.optString("freeNumb");
        }

    }

    public void showRewardVideo(Activity activity, String charId) {
        showRewardVideoInternal(activity, charId, false);
    }

    public void playRewardVideo(Activity activity, String adId, String charId) {

        // Missing input reports a negative result through the listener rather than throwing.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(charId) || activity == null) {
            if (rewardListener != null) {
                rewardListener.onResultFlag(null, false);
            }
            return;
        }

        // The loader is kept per ad id; a different adId passed here replaces it.
        if (loader == null || !adId.equals(loaderAdId)) {
            // This path always builds a partner "4" loader, whatever partnerId was loaded.
            loader = new RewardVideoAd("4", adId);
            loaderAdId = adId;
        }
        loader.show(activity, charId, rewardListener);
    }


    /**
     * isPreload picks preload over show for partner "4" and is passed as the result flag when
     * nothing plays; showRewardVideo always passes false.
     */
    public void showRewardVideoInternal(Activity activity, String charId, boolean isPreload) {

        if (!TextUtils.isEmpty(partnerId) && activity != null && !TextUtils.isEmpty(adId)) {
            // Partners "4" (Pangle) and "3" (the app's own video, shown at once) play. Partner "1"
            // reports a result instead of playing. Any other id does nothing and calls no listener.
            switch (partnerId) {
                case "4":
                    if (loader == null || !adId.equals(loaderAdId)) {
                        loader = new RewardVideoAd(partnerId, adId);
                        loaderAdId = adId;
                    }
                    if (isPreload) {
                        loader.preload(activity, charId, rewardListener);
                    } else {
                        loader.show(activity, charId, rewardListener);
                    }
                    break;

                case "3":
                    // A new DzRewardVideoAd is built for each show and not kept.
                    new DzRewardVideoAd(partnerId, adId).show(activity, charId, rewardListener);
                    break;

                case "1":
                    if (rewardListener != null) {
                        rewardListener.onResultFlag(null, isPreload);
                    }
                    break;
                default:
                    break;
            }
        } else if (rewardListener != null) {
            rewardListener.onResultFlag(null, isPreload);
        }
    }


    /**
     * Each show, play or preload call uses whatever listener is set at that moment, which may be
     * null.
     */
    public void setRewardListener(ReportListener listener) {
        rewardListener = listener;
    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
