package com.ralnevio.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.splash.AdFactory;
import com.ralnevio.v4.splash.SplashAdImpl;

/**
 * Splash ad of the Chance SDK; the work is done by the implementation created in the constructor.
 **/
public class SplashAd implements Ad {
	/**
	 * Stays null when the constructor rejected its arguments; destroy checks for that.
	 */
	private SplashAdImpl adImpl;

	/**
	 * Construct the SplashAd object without a sub ad slot id.
	 * 
	 * @param splashActivity
	 *            The Activity which will contain the ad.
	 * @param adViewContainer The view that be used to show ads.
	 * @param publisherId
	 *            The publisher id and Ad slot id.
	 * @param listener
	 *            Listener of ad sdk.
	 * */
	public SplashAd(Activity splashActivity, ViewGroup adViewContainer,String publisherId,
			AdListener listener) {
		// Delegates with a null sub ad slot id.
		this(splashActivity,adViewContainer,null, publisherId,listener);
	}

	/**
	 * Construct the SplashAd object. Logs an error and creates no ad if the activity or the container is null.
	 * 
	 * @param splashActivity
	 *            The Activity which will contain the ad.
	 * @param adViewContainer The view that be used to show ads.
	 *            @param adSlotId
	 *            Sub-AdSlot id
	 * @param publisherId
	 *            The publisher id and Ad slot id.
	 * @param listener
	 *            Listener of ad sdk.
	 * */
	public SplashAd(Activity splashActivity, ViewGroup adViewContainer,String adSlotId,String publisherId,
			AdListener listener) {
		// Returns without throwing and leaves adImpl null, so the object exists but shows nothing.
		if(splashActivity==null || adViewContainer ==null ){
			PBLog.e("Initialization parameter error !!!");
			return;
		}
		// The ad is built at construction, which is why loadAd has nothing to do.
		adImpl = AdFactory.create(this,splashActivity,adViewContainer, adSlotId, publisherId,"",listener);
	}

	/**
	 * Set the publisher id.
	 * 
	 * @param publisherId
	 *            The publisher id
	 */
	public void setPublisherId(String publisherId) {
		// Goes to the static AdFactory, not to this instance's adImpl.
		AdFactory.setPublisherId(publisherId);
	}

	/**
	 * Always reports the ad as ready.
	 *
	 * @return Always true.
	 **/
	@Override
	public boolean isReady(){
		// Also true when construction failed and adImpl is null.
		return true;
	}

	/**
	 * Does nothing; the ad is created in the constructor.
	 **/
	@Override
	public void loadAd(AdRequest request){
	}

	/**
	 * Destroys the current ad.
	 **/
	@Override
	public void destroy(){
		if (adImpl != null) {
			adImpl.destroy();
		}
	}

	/**
	 * Does nothing; the listener is passed to the constructor.
	 */
	@Override
	@Deprecated
	public void setAdListener(AdListener listener) {
	}
}
