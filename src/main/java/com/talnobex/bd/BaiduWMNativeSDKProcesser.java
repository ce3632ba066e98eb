/*
 * Wraps each native ad from the Baidu feed loader in a NativeWmResponse and hands the whole list
 * to a WmNativeListener. nativeAd first calls a_2.a with the activity and the native id. It then
 * builds the loader with the placement id and a callback, and only after that passes the loader to
 * buildrequest, so the callback is in place before buildrequest runs. The NativeUpLoad passed in
 * is shared by the callback and by every wrapper, which report failures, exposures and clicks to
 * it.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.d_2;
import com.baidu.mobads.a_2;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {

	public BaiduWMNativeSDKProcesser(Activity activity) {
		super(activity);
	}

	@Override
	public void nativeAd(String wmNativeId, String wmPlacementId,
			final WmNativeListener wmNativeListener,
			final NativeUpLoad nativeUpLoad) {
		a_2.a(activity,
				wmNativeId);

		com.baidu.mobad.feeds.a_2 adleton = new com.baidu.mobad.feeds.a_2(
				activity, wmPlacementId,
				new com.baidu.mobad.feeds.a_2.a_3() {

					@Override
					public void onNativeFail(NativeErrorCode arg0) {
                        // The error upload runs before the listener null check, so a failure is
                        // recorded even when no listener was given.
                        nativeUpLoad.errorUpload();
						if (null != wmNativeListener) {
							wmNativeListener.onNativeFail(arg0.toString());
						}
					}

					@Override
					public void onNativeLoad(
							final List<NativeResponse> ads) {
						// All responses from one load go out in a single onNativepresent call; an
						// empty ads list yields an empty list, not a failure.
						final List<NativeWmResponse> wmRespns = new ArrayList<>();
						for (final NativeResponse ad : ads) {
                                wmRespns.add(new NativeWmResponse() {

                                    @Override
                                    public String getTitle() {
                                        return ad.a();
                                    }

                                    @Override
                                    public String getDesc() {
                                        return ad.b();
                                    }

                                    @Override
                                    public String getImgUrl() {
                                        return ad.d();
                                    }

                                    @Override
                                    public List<String> getImageList() {
                                        return ad.f();
                                    }

                                    @Override
                                    public String getIconUrl() {
                                        return ad.c();
                                    }

                                    // Click URLs, win URLs and a ready-made view are not supplied;
                                    // these three getters always return null.
                                    @Override
                                    public List<String> getClickUrls() {
                                        return null;
                                    }

                                    @Override
                                    public List<String> getWinUrls() {
                                        return null;
                                    }

                                    @Override
                                    public void onExposured(View view) {
                                        // Exposure is uploaded before the view is handed to the
                                        // ad; in onClick below the order is reversed, view first
                                        // and upload second.
                                        nativeUpLoad.showUpload();
                                        ad.a(view);
                                    }

                                    @Override
                                    public View getView() {
                                        return  null;
                                    }

                                    @Override
                                    public void onClick(View view) {
                                        ad.b(view);
                                        nativeUpLoad.clickUpload();
                                    }
                                });
						}
						if (null != wmNativeListener) {
							wmNativeListener.onNativepresent(wmRespns);
						}
					}
				});
		buildrequest(adleton);
	}

	/**
	 * Hands adleton an object built with the d_2.a_2 chain c(1).a(); this runs once per nativeAd
	 * call.
	 */
	private void buildrequest(com.baidu.mobad.feeds.a_2 adleton) {
		adleton.a(new d_2.a_2()
				.c(1).a());
	}
}
