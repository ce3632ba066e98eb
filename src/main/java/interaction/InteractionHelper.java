/*
 * A screen makes one helper per ad from its activity and ad data. It may set a status listener and
 * assign interactionListener, then calls performClick on each tap. performClick fires the trackers
 * and picks one route. Only the download route keeps state: the download field, whose callback
 * reports each stage both as a DownloadStatue to statusListener and as an event to
 * interactionListener. destroy detaches that callback and both listeners, so later download events
 * reach nobody.
 */
package interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvivio.base.activity.SimpleWebActivity;
import com.lanvivio.base.bean.sky.SkyInfo;
import com.lanvivio.base.constant.InteractionType;
import com.lanvivio.base.util.DownloadUtil;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.network.callback.DownloadCallback;
import com.lanvivio.dz.data.DownloadStatue;
import com.lanvivio.dz.ui.activity.SkyLpActivity;

import app.bid.BidClient;
import listener.InteractionListener;

/**
 * What a tap on a sky ad does: its click trackers are called, then by the ad's interaction type
 * the page opens in the browser (without one in the landing page), the app opens by its deep link
 * (else the fallback page opens in the landing page), or the app's download starts; an unknown
 * type opens the page in the landing page. The download's course goes to the status listener and to interactionListener.
 */
public class InteractionHelper {

    /**
     * This field is public and is read only when a download event arrives, so it can be set or
     * replaced after the download starts; while it is null, no one hears those events.
     */
    public InteractionListener interactionListener;
    private final Activity activity;
    private final SkyInfo skyInfo;
    private StatusListener statusListener;
    /**
     * Holds the download singleton from the latest download tap, so that destroy can clear its
     * callback.
     */
    private DownloadUtil download;

    public InteractionHelper(Activity activity, SkyInfo skyInfo) {
        this.activity = activity;
        this.skyInfo = skyInfo;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void performClick() {
        // Trackers fire before the route is chosen, so every tap is counted, even one that ends up
        // opening nothing.
        if (skyInfo.getClick_trackers() != null) {
            for (String url : skyInfo.getClick_trackers()) {
                BidClient.getInstance().requestUrl(url);
            }
        }
        String url = skyInfo.getAction_url();
        // Example: a deep-link ad whose action_url no installed app can handle opens its
        // fallback_url in the landing page; if that fallback is also empty, nothing opens.
        switch (InteractionType.getEnum(skyInfo.getInteraction_type())) {
            case OPEN_H5_IN_BROWSER:
                if (!view(url)) {
                    openLandingPage(url);
                }
                break;
            case DEEP_LINK:
                if (!view(url)) {
                    openLandingPage(skyInfo.getFallback_url());
                }
                break;
            case DOWNLOAD_APP:
                download(url);
                break;
            default:
                openLandingPage(url);
                break;
        }
    }

    /**
     * Returns true only when some app resolves the URL and is started; an empty URL, or one that
     * no app handles, returns false so the caller can pick its fallback.
     */
    private boolean view(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking first avoids startActivity throwing ActivityNotFoundException for an intent
        // with no handler.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    private void openLandingPage(String url) {
        // An empty URL opens nothing and raises no error.
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(activity, SkyLpActivity.class).putExtra(SimpleWebActivity.KEY_URL, url));
        }
    }

    private void download(String url) {
        // The field is assigned before the checks, so destroy can still reach the singleton even
        // when this tap only logs and returns.
        download = DownloadUtil.getInstance();
        if (download == null || TextUtils.isEmpty(url)) {
            DzLog.d("download not available: " + url);
            return;
        }
        download.setDownloadUrl(url);
        // The file name is the URL's last path segment; for example, a URL ending in /app.apk
        // gives app.apk.
        download.setApkName(Uri.parse(url).getLastPathSegment());
        download.setPackageName(skyInfo.getApp_package());
        // Each download tap replaces the callback; in every stage the status is updated first,
        // then interactionListener is told.
        download.setDownloadCallback(new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloadStart() {
                status(DownloadStatue.DOWNLOADING);
                if (interactionListener != null) {
                    interactionListener.onDownloadStart();
                }
            }

            @Override
            public void onSuccess(String path) {
                status(DownloadStatue.DOWNLOADED);
                if (interactionListener != null) {
                    interactionListener.onDownloadFinish(path);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure only resets the status to READY; interactionListener gets no event for
                // it.
                status(DownloadStatue.READY);
            }

            @Override
            public void onInstallStart() {
                if (interactionListener != null) {
                    interactionListener.onInstallStart();
                }
            }

            @Override
            public void onInstallFail() {
                if (interactionListener != null) {
                    interactionListener.onInstallFail();
                }
            }

            @Override
            public void installed() {
                status(DownloadStatue.INSTALLED);
                if (interactionListener != null) {
                    interactionListener.onInstalled();
                }
            }
        });
        download.start();
    }

    /**
     * The null check drops status changes that arrive before setStatusListener is called or after
     * destroy.
     */
    private void status(DownloadStatue status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    /** The download no longer reports here once the ad's screen is gone. */
    public void destroy() {
        if (download != null) {
            download.setDownloadCallback(null);
        }
        statusListener = null;
        interactionListener = null;
    }

    /**
     * Receives DOWNLOADING, DOWNLOADED, INSTALLED, or READY after a failed download.
     */
    public interface StatusListener {
        void onStatusChanged(DownloadStatue status);
    }
}
