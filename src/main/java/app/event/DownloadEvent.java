package app.event;

/**
 * A download's state change, sent over EventBus: type 1 pending, 2 progress, 3 completed,
 * 4 paused, 5 error, 6 warn, with the two counts the download reported, its URL and its file.
 */
public class DownloadEvent {

    public final int type;
    public final int first;
    public final int second;
    public final String url;
    public final String path;

    public DownloadEvent(int type, int first, int second, String url, String path) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.url = url;
        this.path = path;
    }
}
