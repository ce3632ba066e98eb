/*
 * Callback contract for ad lifecycle events: shown, loaded with untyped data, failed with a
 * message, or skipped with a reason.
 */
package app.ad.callback;

public interface AdCallback {
	void onAdShown();
	void onAdLoaded(Object data);
	void onAdError(String s);
	void onAdSkipped(String reason);
}
