package downloader;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.tormedex.AppContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * The download engine: FileDownloader, set up once with the application context. start binds its
 * service; the state listeners hear when it connects and disconnects. Statuses are FileDownloader's
 * (1 pending, 6 started, 2 connected, 3 progress, -1 error, -2 paused, -3 completed).
 */
public class DownloadEngine {

    private static volatile DownloadEngine instance;

    private final List<DownloadStateListener> stateListeners = new ArrayList<>();

    /**
     * Sets FileDownloader up unless the app already did (DownloadHelper.init), whose settings
     * then stay.
     */
    private DownloadEngine(Context context) {
        if (FileDownloadHelper.getAppContext() == null) {
            setUp(context);
        }
        FileDownloader.getImpl().addServiceConnectListener(new FileDownloadConnectListener() {
            @Override
            public void connected() {
                for (DownloadStateListener listener : copyListeners()) {
                    listener.onEngineStart();
                }
            }

            @Override
            public void disconnected() {
                for (DownloadStateListener listener : copyListeners()) {
                    listener.onEngineStop();
                }
            }
        });
    }

    /**
     * FileDownloader on the application, with as many connections as a task asked for (files of
     * 1 MB and more; smaller ones take one).
     */
    private static void setUp(Context context) {
        FileDownloader.setupOnApplicationOnCreate((android.app.Application) context.getApplicationContext())
                .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
                    @Override
                    public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
                        Integer count = DownloadTask.THREAD_COUNTS.get(downloadId);
                        return count == null || totalLength < 1024 * 1024 ? 1 : count;
                    }
                })
                .commit();
    }

    public static DownloadEngine getInstance() {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine(AppContext2.getAppContext());
                }
            }
        }
        return instance;
    }

    private synchronized List<DownloadStateListener> copyListeners() {
        return new ArrayList<>(stateListeners);
    }

    public boolean isRunning() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public void start() {
        FileDownloader.getImpl().bindService();
    }

    public synchronized void addStateListener(DownloadStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public synchronized void removeStateListener(DownloadStateListener listener) {
        stateListeners.remove(listener);
    }

    public DownloadTask createTask(String url) {
        return new DownloadTask(FileDownloader.getImpl().create(url));
    }

    public int getStatus(int downloadId, String path) {
        return FileDownloader.getImpl().getStatus(downloadId, path);
    }

    public long getTotalSize(int downloadId) {
        return FileDownloader.getImpl().getTotal(downloadId);
    }

    public long getDownloadedSize(int downloadId) {
        return FileDownloader.getImpl().getSoFar(downloadId);
    }

    /**
     * 0 when the running download was paused, -1 when it was not running.
     */
    public int pause(int downloadId) {
        return FileDownloader.getImpl().pause(downloadId) > 0 ? 0 : -1;
    }
}
