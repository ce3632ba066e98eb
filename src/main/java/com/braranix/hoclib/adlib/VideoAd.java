/*
 * Fetches one video ad at a time, caches its video file and launches VideoAdActivity to play it,
 * reporting progress to a VideoAdListener. The singleton must receive init before fetchedVideoAd.
 * The request is answered through onResult or onError (request code 256), which stores the ad and
 * queues loadVideo on a one-thread pool. That runnable posts 257, 258 or 259 to mHandler, which
 * marks the ad ready or retries the fetch. playVideoAd then starts the activity and resets the
 * static adViewState, the state flag that all these steps read and write.
 */
package com.braranix.hoclib.adlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braranix.hoclib.adlib.net.HttpClient;
import com.braranix.hoclib.adlib.net.NetResponse;
import com.braranix.hoclib.adlib.utils.FileNameUtils;
import com.braranix.hoclib.adlib.utils.Logger;
import com.braranix.hoclib.adlib.utils.PackageUtils;
import com.braranix.hoclib.adlib.utils.VideoFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 视频广告
 */
public class VideoAd implements NetResponse.NetCallback{
	/**
	 * Holds one of Default_State, Request_State or Ready_State; it is static and volatile because
	 * the fetch path, the download thread's handler messages and playVideoAd all read and change
	 * it.
	 */
	protected static volatile int adViewState = 0;
	static final int Default_State = 0;
	static final int Request_State = 1;
	static final int Ready_State = 2;
	
	private Context context;
	private VideoAdListener videoAdListener;
	private String appid;
	private ThreadPoolExecutor mThreadPool;
	private VideoAdEntity videoAdEntity;
	/**
	 * Counts consecutive cache or installed-app failures; it returns to 0 once a video is ready or
	 * after the listener is told the fetch failed.
	 */
	private int retryTimes = 0;
	private int adSize;
	
	private static volatile VideoAd instance;
	
	/**
	 * Creates the single instance lazily; getVideoAdListener and playVideoAd rely on the state set
	 * by init on this same object.
	 */
	public static synchronized VideoAd getInstance() {
		if (instance == null) {
			synchronized (VideoAd.class) {
				if (instance == null) instance = new VideoAd();
			}
		}
		return instance;
	}
	
	private VideoAd () {}
	
  /**
   * Must run before fetchedVideoAd, because it sets the appid, context and thread pool used later.
   * A second call replaces the context and listener but keeps the existing pool.
   */
  public VideoAd init(Context context,String appId, VideoAdListener adListener){
		init(context, appId);
		this.videoAdListener = adListener;
		return instance;
	}
	
	private void init(Context context,String appid){
		this.context = context;
		this.appid = appid;
		AdManager.getInstance().init(context);
		if (mThreadPool == null) {
			// A single worker thread means at most one video download runs at any moment.
			mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		}
		adSize = AdSize.getFixInterstitial();
	}
	
	protected VideoAdListener getVideoAdListener(){
		return videoAdListener;
	}
	
	/**
	 * Returns silently while a request is in flight. The state is set to Request_State before any
	 * work, so repeated calls are ignored until a result arrives. A device id shorter than 12
	 * characters fails at once. A null id throws NullPointerException on length, which the catch
	 * reports the same way.
	 */
	public void fetchedVideoAd() {
		if (adViewState == Request_State) {
			return;
		}
		try {
			adViewState = Request_State;
			JSONObject json = new JSONObject();
			json.put(AdKeys.APP_ID, appid);
			json.put(AdKeys.DEVICE_ID, AdConfig.deviceId);
			if (AdConfig.deviceId.length() < 12) {
				if (videoAdListener != null) videoAdListener.onVideoAdFailed("参数错误");
				adViewState = Default_State;
			} else {
				HttpClient.post("https://ads.example/api/getAd", new StringEntity(json.toString(), "utf-8"), null, 256, new AdResponseParser(), this);
			} 
		} catch (Exception e) {
			if (videoAdListener != null) videoAdListener.onVideoAdFailed("参数错误");
			adViewState = Default_State;
		}
  }
 
	public boolean isVideoReady(){
		return (adViewState == Ready_State);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the singleton, so
	 * listener callbacks for ready, retry and failure run there.
	 */
	Handler mHandler = new Handler () {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				// video file is ready
				case 257:
					adViewState = Ready_State;
					retryTimes = 0;
					if (videoAdListener != null) videoAdListener.onVideoAdReady();
					break;
				// video caching failed
				case 258:
					adViewState = Default_State;
					// Worked trace: with retryTimes at 0, failures one, two and three re-fetch
					// (three retries after the first try). The fourth failure resets the counter
					// and reports "Video cache error".
					retryTimes = retryTimes + 1;
					if (retryTimes <= 3) {
						fetchedVideoAd();
					} else {
						retryTimes = 0;
						if (videoAdListener != null) videoAdListener.onVideoAdFailed("Video cache error");
					}
					
					break;
				// advertised app already installed
				case 259:
					adViewState = Default_State;
					// Same retry budget as a cache failure; an already-installed advertised app
					// counts as a failed attempt and triggers a new fetch.
					retryTimes = retryTimes + 1;
					if (retryTimes <= 3) {
						fetchedVideoAd();
					} else {
						retryTimes = 0;
						if (videoAdListener != null) videoAdListener.onVideoAdFailed("Video Ad not found");
					}
					
					break;
			}
		}
	};
	
	private Runnable loadVideo = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Reads the ad stored by onResult; success is judged only by whether the file
				// named from the URL plus ".mp4" exists after download.
				VideoAdEntity adInfo = videoAdEntity;
				
				if (PackageUtils.isInstalled(context, adInfo.packageName)) {
					Logger.log("JsonParser", adInfo.packageName+" installed");
					mHandler.sendEmptyMessage(259);
				} else {
					File tempFile = new File( 
							new File(VideoFileUtils.videoDir), FileNameUtils.getFileName(adInfo.videoUrl)+".mp4");
							VideoFileUtils.download(tempFile, adInfo.videoUrl);
							if (tempFile.exists()) {
								mHandler.sendEmptyMessage(257);
							} else {
								mHandler.sendEmptyMessage(258);
							}
				}
			} catch (Exception e) {
				// Any exception, including a null ad or package name, is treated as a cache
				// failure and enters the retry path.
				mHandler.sendEmptyMessage(258);
			}
			
			
		}
	};
	
	public void playVideoAd() {
		try{
			// Only Ready_State reaches the launch branch; requesting or default states do nothing
			// and report nothing.
			if (adViewState == Request_State) {
			} else if (adViewState == Default_State) {
			} else if (context != null && videoAdEntity != null) {
				
				final short TEMPLET_HTML = 12;
				String html = videoAdEntity.html;
				if (videoAdEntity.templateType == TEMPLET_HTML){	
					// Template type 12 means the ad's html is a body fragment, so it is wrapped in
					// a full page with viewport and no-cache meta tags.
					html = "<!DOCTYPE html>\n" + "<html id=\"html\">\n" + "<head>\n" + 
							"<meta charset=\"UTF-8\">\n"+
							"<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n"+
							"<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n"+
							"</head>\n"+
							"<body>"+html+"</body>\n" + "</html>";
				}
				
				ArrayList<String> dismissUrls = new ArrayList<String>();
				ArrayList<String> clickUrls = new ArrayList<String>();
				ArrayList<String> showUrls = new ArrayList<String>();
				ArrayList<String> closeUrls = new ArrayList<String>();
				ArrayList<String> failUrls = new ArrayList<String>();
				ArrayList<String> showSuccessUrls = new ArrayList<String>();
				ArrayList<String> downloadUrls = new ArrayList<String>();
				ArrayList<String> deepLinkUrls = new ArrayList<String>();
				
		
				// The dismiss list merges show-track, dismiss and exit URLs in that order before
				// it is handed to the activity.
				dismissUrls.addAll(videoAdEntity.showTrackUrls);
				dismissUrls.addAll(videoAdEntity.dismissUrls);
				dismissUrls.addAll(videoAdEntity.exitUrls);
				clickUrls.addAll(videoAdEntity.clickUrls);
				showUrls.addAll(videoAdEntity.showUrls);
				boolean screen = videoAdEntity.screen;
				closeUrls.addAll(videoAdEntity.closeUrls);
				showSuccessUrls.addAll(videoAdEntity.showSuccessUrls);
				failUrls.addAll(videoAdEntity.failUrls);
				downloadUrls.addAll(videoAdEntity.downloadUrls);
				deepLinkUrls.addAll(videoAdEntity.deepLinkUrls);
			
				
				Intent videoIntent = new Intent(context, VideoAdActivity.class);
				videoIntent.putExtra(AdKeys.DISMISS_URLS, dismissUrls);
				videoIntent.putExtra(AdKeys.CLICK_URLS, clickUrls);
				videoIntent.putExtra(AdKeys.SHOW_URLS, showUrls);
				videoIntent.putExtra(AdKeys.SCREEN, screen);
				videoIntent.putExtra(AdKeys.CLOSE_URLS, closeUrls);
				videoIntent.putExtra(AdKeys.SHOW_SUCCESS_URLS, showSuccessUrls);
				videoIntent.putExtra(AdKeys.FAIL_URLS, failUrls);
				videoIntent.putExtra(AdKeys.DOWNLOAD_URLS, downloadUrls);
				videoIntent.putExtra(AdKeys.DEEP_LINK_URLS, deepLinkUrls);
				
	
				videoIntent.putExtra(AdKeys.DURATION, videoAdEntity.duration);
				videoIntent.putExtra(AdKeys.CLOSE_TIME, videoAdEntity.closeTime);
				videoIntent.putExtra(AdKeys.ORIENTATION, videoAdEntity.orientation);
				videoIntent.putExtra(AdKeys.HTML, html);
				videoIntent.putExtra(AdKeys.AD_ID, videoAdEntity.adId);
				videoIntent.putExtra(AdKeys.VIDEO_URL, videoAdEntity.videoUrl);
				videoIntent.putExtra(AdKeys.PACKAGE_NAME, videoAdEntity.packageName);
				String deepLink = videoAdEntity.deepLinkUrl;
				// Falls back to linkUrl when deepLinkUrl is null or empty.
				if (TextUtils.isEmpty(videoAdEntity.deepLinkUrl)) {
					deepLink = videoAdEntity.linkUrl;
				}
				videoIntent.putExtra(AdKeys.DEEP_LINK_URL, deepLink);
				// Needed because context may not be an Activity, and starting an activity from a
				// non-Activity context requires a new task.
				videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(videoIntent);
				// Resets to default so isVideoReady turns false and another fetchedVideoAd is
				// needed before the next play.
				adViewState = Default_State;
				
				for (String urls: videoAdEntity.playTrackUrls) {
					// Play-tracking GETs use request code 261, which onResult and onError ignore,
					// so their outcome never reaches the listener.
					HttpClient.get(urls, null, 261, new TrackResponseParser(), this);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		  if (videoAdListener != null) videoAdListener.onVideoAdFailed(e.getMessage());
		  adViewState = Default_State;
		}
	}
	
	/**
	 * Sends one GET per show-track URL with the tracking code 261; failures are only printed.
	 */
	private void showTrack() {
		try {
			for (String urls: videoAdEntity.showTrackUrls) {
				HttpClient.get(urls, null, 261, new TrackResponseParser(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(Object result) {
		// Only request code 256, the ad fetch, is handled. A code of 200 with a non-empty videoUrl
		// stores the ad and starts caching; every other outcome reports failure and returns to
		// Default_State.
		NetResponse netResponse = (NetResponse) result;
		if (netResponse.requestCode == 256) {
			VideoAdEntity adInfo = (VideoAdEntity)netResponse.result;
			if (adInfo == null) {
				if (videoAdListener != null) videoAdListener.onVideoAdFailed("Video Ad not found");
				adViewState = Default_State;
			} else if (adInfo.code == 200) {
				if (TextUtils.isEmpty(adInfo.videoUrl)) {
					if ("CP".equalsIgnoreCase(adInfo.adType)) {
						if (videoAdListener != null) videoAdListener.onVideoAdFailed("video url error");
						adViewState = Default_State;
					} else {
						if (videoAdListener != null) videoAdListener.onVideoAdFailed("video url error");
						adViewState = Default_State;
					}
				} else {
					videoAdEntity = adInfo;
					loadVideo();
				}
			} else {
				if (videoAdListener != null) videoAdListener.onVideoAdFailed(adInfo.message);
				adViewState = Default_State;
			}
		} 
	}

	private void loadVideo(){
		// Avoids queuing the same runnable twice; a run already executing is no longer in the
		// queue, so it can still be queued again.
		if (!mThreadPool.getQueue().contains(loadVideo)) {
			mThreadPool.execute(loadVideo);
		}
	}
	
	@Override
	public void onError(Object error) {
		// Fetch errors report the network error's message and clear the request state so a new
		// fetch can start.
		NetResponse netResponse = (NetResponse) error;
		if (netResponse.requestCode == 256) {
			if (videoAdListener != null) videoAdListener.onVideoAdFailed(netResponse.error.message);
			adViewState = Default_State;
		}
	}
	
}
