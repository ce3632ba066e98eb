package listener;

/**
 * The course of the download that a tap on an ad starts (InteractionHelper), for the ad's owner.
 */
public interface InteractionListener {

    void onDownloadStart();

    void onDownloadFinish(String path);

    void onInstallStart();

    void onInstalled();

    void onInstallFail();
}
