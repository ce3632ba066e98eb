package com.ralnevio.ads;

import android.app.Activity;

import com.ralnevio.ads.internal.VideoAdImpl;
import com.ralnevio.ads.listener.ChanceVideoAdListener;

/**
 * This class is the entry to the Chance Video SDK.
 **/
public class VideoAd {
	/**
	 * Assigned once in the constructor and never reassigned, so the methods delegate without a
	 * null check.
	 */
	private VideoAdImpl adImpl;

	/**
	 * Construct the VideoAd object.
	 * 
	 * @param adActivity
	 *            The Activity which will contain the ad.
	 * @param publisherId
	 *            The publisher id.
	 * */
	public VideoAd(Activity adActivity,
			String publisherId) {
		adImpl = new VideoAdImpl(
				null, adActivity, publisherId);
	}
	
	/**
	 * Set the publisher id.
	 * 
	 * @param publisherId
	 *            The publisher id
	 */
	public void setPublisherId(String publisherId) {
		adImpl.setPublisherId(publisherId);
	}

	/**
	 * Set whether the video should be played in portrait mode.
	 * 
	 * @param isVertical
	 *            True means portrait mode.
	 */
	public void setIsVertical(boolean isVertical) {
		adImpl.setIsVertical(isVertical);
	}
	
	/**
	 * Load the video Ad and mark it as loaded.
	 **/
	public void loadAd(AdRequest request) {
		adImpl.loadAd(request);
		// The flag is set as soon as loadAd returns, without looking at any result of the load.
		adImpl.adLoaded = true;
	}

	/**
	 * Show the video Ad.
	 */
	public void show() {
		adImpl.show();
	}

	/**
	 * Destroy the Ad.
	 */
	public void destroy() {
		adImpl.destroy();
	}

	/**
	 * Close the video ad.
	 */
	public void dismiss() {
		adImpl.dismiss();
	}

	/**
	 * Set the listener for all notifications from Ad.
	 * @param listener The listener object implementing various functions that get notified through callbacks.
	 */
	public void setAdListener(ChanceVideoAdListener listener) {
		adImpl.setAdListener(listener);
	}
}
