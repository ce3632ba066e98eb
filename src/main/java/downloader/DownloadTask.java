package downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One download on FileDownloader: the setters chain; putExtra/getExtra are FileDownloader's keyed
 * tags. The thread count is read by DownloadEngine when FileDownloader asks how many connections
 * a download may use.
 */
public class DownloadTask {

    /** Key of the FileDownloader tag that holds the wrapper; callers key extras by task id. */
    private static final int KEY_WRAPPER = Integer.MIN_VALUE;

    /** Thread counts by download id. */
    static final Map<Integer, Integer> THREAD_COUNTS = new ConcurrentHashMap<>();

    private final BaseDownloadTask task;
    private int threadCount;

    DownloadTask(BaseDownloadTask task) {
        this.task = task;
        task.setTag(KEY_WRAPPER, this);
    }

    /**
     * The wrapper of a FileDownloader task (a new one for a task started elsewhere).
     */
    static DownloadTask of(BaseDownloadTask task) {
        Object wrapper = task.getTag(KEY_WRAPPER);
        return wrapper instanceof DownloadTask ? (DownloadTask) wrapper : new DownloadTask(task);
    }

    public DownloadTask setPath(String path) {
        task.setPath(path);
        return this;
    }

    /**
     * At most one progress callback per interval (ms).
     */
    public DownloadTask setProgressInterval(int intervalMillis) {
        task.setCallbackProgressMinInterval(intervalMillis);
        return this;
    }

    public DownloadTask setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadTask setListener(DownloadTaskListener listener) {
        task.setListener(listener);
        return this;
    }

    public int getId() {
        return task.getId();
    }

    public int start() {
        if (threadCount > 0) {
            THREAD_COUNTS.put(task.getId(), threadCount);
        }
        return task.start();
    }

    public void setTag(Object tag) {
        task.setTag(tag);
    }

    public Object getTag() {
        return task.getTag();
    }

    public void putExtra(int key, Object value) {
        task.setTag(key, value);
    }

    public Object getExtra(int key) {
        return task.getTag(key);
    }

    public String getSavePath() {
        return task.getTargetFilePath();
    }

    public long getDownloadedBytes() {
        return task.getLargeFileSoFarBytes();
    }

    public long getTotalBytes() {
        return task.getLargeFileTotalBytes();
    }
}
