package downloader;

/**
 * Told when the download engine (FileDownloader's service) connects and disconnects.
 */
public interface DownloadStateListener {

    void onEngineStart();

    void onEngineStop();
}
