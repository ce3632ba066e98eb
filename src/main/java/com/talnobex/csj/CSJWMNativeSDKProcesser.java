/*
 * Loads feed ads through the Bytedance ad SDK and wraps each TTFeedAd as a NativeWmResponse for a
 * WmNativeListener. nativeAd builds an AdSlot from the placement id, creates the TTAdNative once
 * from the native id and reuses it on later calls, then requests feed ads. Each wrapper reads its
 * text and image URLs from the feed ad on demand. Once onExposured has registered a view, the
 * SDK's interaction callback reports shows and clicks to the shared NativeUpLoad.
 */
package com.talnobex.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class CSJWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {

    private static final String TAG = "CSJWMNativeSDKProcesser";
    private TTInteractionAd ttAd;
    private TTAdNative mTTAdNative;

    public CSJWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    /**
     * The id passed in, which nativeAd gives as the placement id, becomes the slot's code id; two
     * ads are asked for, with images sized by SizeSet's native width and height.
     */
    private AdSlot loadListAd(String wmNativeId) {
        return new AdSlot.Builder()
                .setCodeId(wmNativeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(SizeSet.nativeWidth, SizeSet.nativeHeight)
                .setAdCount(2)
                .build();
    }

    @Override
    public void nativeAd(final String wmNativeId, final String wmPlacementId, final WmNativeListener wmNativeListener
    , final NativeUpLoad nativeUpLoad) {
        final AdSlot adSlot = loadListAd(wmPlacementId);
        // Only the first call's native id creates mTTAdNative; later calls with another id reuse
        // the same instance.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, wmNativeId).createAdNative(activity);
        }
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                wmNativeListener.onNativeFail(s);
                nativeUpLoad.errorUpload();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result reports failure to the listener but, unlike onError,
                // uploads no error.
                if (list == null || list.isEmpty()) {
                    wmNativeListener.onNativeFail("未取到广告");
                    return;
                }
                final List<NativeWmResponse> nwr = new ArrayList<>();
                for (final TTFeedAd ad : list){
                    Log.d(TAG, "onFeedAdLoad: "+ ad.getImageMode());
                    // Ads in image mode 5 get a video listener whose errors report onNativeFail
                    // and an error upload for that ad, which can happen after the list has been
                    // delivered.
                    if (ad.getImageMode() == 5) {
                        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ad) {

                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                wmNativeListener.onNativeFail("错误码" +errorCode);
                                nativeUpLoad.errorUpload();
                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {

                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {

                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {

                            }
                        });
                    }
                    nwr.add(new NativeWmResponse() {
                        @Override
                        public String getTitle() {
                            return ad.getTitle();
                        }

                        @Override
                        public String getDesc() {
                            return ad.getDescription();
                        }

                        @Override
                        public String getImgUrl() {
                            return ad.getImageList().get(0).getImageUrl();
                        }

                        @Override
                        public List<String> getImageList() {
                            // A new list is built on every call, so changing it does not alter
                            // what later calls return.
                            final List<String> list = new ArrayList<>();
                            list.clear();
                            for (TTImage img : ad.getImageList()) {
                                list.add(img.getImageUrl());
                            }
                            return list;
                        }

                        @Override
                        public String getIconUrl() {
                            return ad.getIcon().getImageUrl();
                        }

                        @Override
                        public List<String> getClickUrls() {
                            return null;
                        }

                        @Override
                        public List<String> getWinUrls() {
                            return null;
                        }

                        @Override
                        public void onExposured(final View view) {
                            // The view must be a ViewGroup, since it is cast before registering;
                            // it serves as both container and clickable view.
                            ad.registerViewForInteraction((ViewGroup) view, view, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    Log.d(TAG, "onAdClicked: ");
                                    nativeUpLoad.clickUpload();
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {

                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    // Shows are uploaded when the SDK reports the ad shown, not at
                                    // the moment onExposured is called.
                                    nativeUpLoad.showUpload();
                                }
                            });
                        }

                        @Override
                        public View getView() {
                            // The SDK view is returned only while it has no parent, so a view
                            // already attached elsewhere yields null rather than being added a
                            // second time.
                            View v = ad.getAdView();
                            if (v != null && v.getParent() == null) {
                                return v;
                            } else
                                return null;
                        }

                        // Clicks are counted through onAdClicked above, so this method does
                        // nothing.
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                // All wrapped ads go out in one call, and only when a listener is set.
                if (wmNativeListener != null)
                    wmNativeListener.onNativepresent(nwr);
            }
        });

    }
}
