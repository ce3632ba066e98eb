package app.helper;

/**
 * Limits of the app's downloads.
 */
public class DownloadConfig {

    /**
     * Files of this many MB or more are not downloaded.
     */
    public static int getMaxSizeMb() {
        return 50;
    }
}
