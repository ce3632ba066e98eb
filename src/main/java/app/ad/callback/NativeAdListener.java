/*
 * Listener that receives a loaded native ad response and any later ad events, which arrive as
 * untyped objects.
 */
package app.ad.callback;

import com.dz.ad.bean.NativeAdResponse;

public interface NativeAdListener {

	void onNativeAdLoaded(NativeAdResponse nativeAd);

	void onAdEvent(Object event);
}
