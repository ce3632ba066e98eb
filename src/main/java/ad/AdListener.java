package ad;

import com.lanvivio.base.bean.sky.DZFeedSky;

/**
 * What a reader ad slot hears of its feed ad (utils.AdManager.loadFeedAd).
 */
public interface AdListener {
    void onStartLoad();

    void onFail(String msg);

    void onShow();

    void onClick();

    void onFeedSkyLoaded(DZFeedSky dzFeedSky);

    void onClose();

    void onDownloadFinish(String path);

    void onInstalled();
}
