/*
 * Loads native ads through the SDK and turns each returned item into a NativeWmResponse for the
 * shared WmNativeListener. The callback wraps every NativeADDataRef in an anonymous adapter whose
 * getters read straight from that item. Its click and exposure methods first notify the SDK and
 * then report through NativeUpLoad. A failed load and an error on a single ad take the same path:
 * an error upload, then the SDK's message to the listener.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;

import java.util.ArrayList;
import java.util.List;

public class TengxunWMNativeSDKProcesser<T extends Object> extends AbstractWMNativeSDKProcessor {

    public TengxunWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeAd(String appId, String posId, final WmNativeListener listener, final NativeUpLoad nativeUpLoad) {
            NativeAD nativeAd = new NativeAD(activity, appId, posId, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    // One response per loaded item, in the SDK's order; an empty list from the SDK
                    // gives an empty list to the listener.
                    final List<NativeWmResponse> nativeWmResponseList = new ArrayList<>();
                    for (final NativeADDataRef ad : list) {
                        NativeWmResponse response = new NativeWmResponse() {

                            @Override
                            public String getDesc() {
                                return ad.getDesc();
                            }

                            @Override
                            public String getImgUrl() {
                                return ad.getImgUrl();
                            }

                            @Override
                            public List<String> getImageList() {
                                return ad.getImgList();
                            }

                            @Override
                            public String getTitle() {
                                return ad.getTitle();
                            }

                            @Override
                            public String getIconUrl() {
                                return ad.getIconUrl();
                            }

                            // Forwarding to the SDK comes before the upload, so the SDK records
                            // the click even if the upload call throws.
                            @Override
                            public void onClick(View view) {
                                ad.onClicked(view);
                                nativeUpLoad.clickUpload();
                            }

                            @Override
                            public void onExposured(View view) {
                                ad.onExposured(view);
                                nativeUpLoad.showUpload();
                            }

                            // This adapter exposes no view or URL lists, so consumers get null
                            // from these three getters.
                            @Override
                            public View getView() {
                                return null;
                            }

                            @Override
                            public List<String> getClickUrls() {
                                return null;
                            }

                            @Override
                            public List<String> getWinUrls() {
                                return null;
                            }
                        };
                        nativeWmResponseList.add(response);
                    }
                    if (listener != null) {
                        listener.onNativepresent(nativeWmResponseList);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The error upload happens whether or not a listener is attached.
                    nativeUpLoad.errorUpload();
                    if (listener != null) {
                        listener.onNativeFail(adError.getErrorMsg());
                    }
                }

                // Status changes are ignored.
                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                    nativeUpLoad.errorUpload();
                    if (listener != null) {
                        listener.onNativeFail(adError.getErrorMsg());
                    }
                }
            });

            // Starts the request once the listener is in place; the argument is how many ads to
            // ask for.
            nativeAd.loadAD(1);
    }
}
