/*
 * Starts file downloads through the FileDownloader library from one shared instance. init must run
 * first: it sets 30 s timeouts and no proxy on the library's connections, and it stores the
 * context used for strings, toasts and installs. Every entry point except downloadSilently drops a
 * URL already accepted within the last 3 seconds and rejects sizes at or above the configured cap.
 * Each entry point adds the URL to downloadingUrls, and only removeDownloading takes it out.
 * Listeners differ by entry point: startDownload shows toasts and can install the file,
 * downloadSilently posts DownloadEvents on the event bus, and downloadWithCallback hands
 * completion to the caller.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.dialog.ConfirmDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.ishugui.R;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import app.event.DownloadEvent;
import app.toast.ToastHelper;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile DownloadHelper instance;
    private Context context;
    /**
     * Shared listener used only by downloadSilently. It maps each callback to an event code:
     * pending 1, progress 2, completed 3, paused 4, error 5, warn 6. Codes 1, 2 and 4 pass along
     * the two ints the callback receives. Codes 3, 5 and 6 send the task's so-far and total bytes
     * in those slots instead.
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int percent, int kbyte) {
            EventBusUtils.sendMessage(new DownloadEvent(1, percent, kbyte, task.getUrl(), task.getPath()));
        }

        @Override
        protected void progress(BaseDownloadTask task, int percent, int kbyte) {
            EventBusUtils.sendMessage(new DownloadEvent(2, percent, kbyte, task.getUrl(), task.getPath()));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            EventBusUtils.sendMessage(new DownloadEvent(3, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }

        @Override
        protected void paused(BaseDownloadTask task, int percent, int kbyte) {
            EventBusUtils.sendMessage(new DownloadEvent(4, percent, kbyte, task.getUrl(), task.getPath()));
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            EventBusUtils.sendMessage(new DownloadEvent(5, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            EventBusUtils.sendMessage(new DownloadEvent(6, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }
    };

    /**
     * Maps each URL to the time of its last accepted request, in milliseconds. Entries are only
     * overwritten, never removed.
     */
    private HashMap<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * URLs that have been started, kept without duplicates by the contains checks before each add.
     */
    private List<String> downloadingUrls = new ArrayList<>();

    private DownloadHelper() {
    }

    /**
     * The Application sets up the library, and context2 is what later getString, toast and install
     * calls use. Those calls fail on a null context if init has not run.
     */
    public void init(Application context, Context context2) {
        this.context = context2;
        FileDownloader.setupOnApplicationOnCreate(context).connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                .connectTimeout(30000)
                .readTimeout(30000)
                .proxy(Proxy.NO_PROXY)))
                .commit();
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    public void downloadWithWarning(final Activity activity, final String url, final String savePath, final boolean install, long length) {

        if (isRecentlyRequested(url)) {
            return;
        }
        // The cap is converted to bytes; the 1024L literals keep the product in long arithmetic so
        // large caps do not overflow int.
        if (length >= DownloadConfig.getMaxSizeMb() * 1024L * 1024L) {
            ToastHelper.showToast(context.getString(R.string.downoutexception));
        } else if (length != 0L && length > 10485760L) {
            if (!NetworkUtil.getInstance().isWifi()) {
                new ConfirmDialog(activity).show( context.getString(R.string.down_tip_content), context.getString(R.string.down_ok), context.getString(R.string.down_cancel), new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        startDownload(url, savePath, install);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                startDownload(url, savePath, install);
            }
        } else {
            startDownload(url, savePath, install);
        }
    }

    /**
     * Same throttle and size cap as downloadWithWarning, but without the Wi-Fi prompt. The request
     * time is already recorded by this point, so a rejected URL is also ignored for the next 3
     * seconds.
     */
    public void download(final String url, final String savePath, final boolean install, long length) {

        if (isRecentlyRequested(url)) {
            return;
        }
        if (length >= DownloadConfig.getMaxSizeMb() * 1024L * 1024L) {
            ToastHelper.showToast(context.getString(R.string.downoutexception));
            return;
        }
        startDownload(url, savePath, install);
    }

    public boolean isDownloading(String url) {
        // True from the moment any entry point starts the URL until removeDownloading is called;
        // finishing or failing does not clear it here.
        if (downloadingUrls != null && downloadingUrls.contains(url)) { // 正在下载中
            return true;
        }
        return false;
    }


    public void removeDownloading(String url) {
        if (downloadingUrls != null && downloadingUrls.contains(url)) {
            downloadingUrls.remove(url);
        }

    }

    /**
     * An oversized request returns silently here with no toast, and the caller's listener is not
     * called in that case.
     */
    public void downloadWithCallback(final String url, String savePath, long length, final BaseDownloadTask.FinishListener callback) {
        if (isRecentlyRequested(url)) {
            return;
        }
        if (!isSizeAllowed(length)) {
            return;
        }
        if (downloadingUrls != null && !downloadingUrls.contains(url)) {
            downloadingUrls.add(url);
        }

        // Asks for up to 100 progress callbacks, retries up to 3 times, and tags the task with its
        // URL.
        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setCallbackProgressTimes(100)
                .setAutoRetryTimes(3)
                .setTag(url)
                .addFinishListener(callback).start();
    }


    private boolean isSizeAllowed(long length) {
        if (length >= DownloadConfig.getMaxSizeMb() * 1024L * 1024L) {
            return false;
        }
        return true;
    }

    /**
     * The 3-second window runs from the last accepted call, not the last attempt. First call: no
     * entry, so lastTime is 0, and the time is stored and false returned. A repeat 1000 ms later
     * returns true without updating the entry. A call 3000 ms after the first passes again.
     */
    private boolean isRecentlyRequested(String url) {
        long lastTime = lastRequestTimes.get(url) != null ? lastRequestTimes.get(url) : 0;
        long currTime = System.currentTimeMillis();
        if (currTime - lastTime < 3000L) { // 3秒内重复请求无效，防止短期内多次点击重复下载
            return true;
        } else {
            lastRequestTimes.put(url, currTime);
            return false;
        }
    }

    private void startDownload(final String url, final String savePath, final boolean install) {

        if (downloadingUrls != null && !downloadingUrls.contains(url)) {
            downloadingUrls.add(url);
        }

        // setPath(savePath, false) treats savePath as the file itself, matching the File later
        // built for installation.
        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath, false)
                .setCallbackProgressTimes(100)
                .setAutoRetryTimes(3)
                .setTag(url)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int percent, int kbyte) {

                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                        // The start toast is the only feedback before completion or error;
                        // pending, progress and paused are ignored.
                        ToastHelper.showToast(context.getString(R.string.downstart));
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int percent, int kbyte) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        String tag = (String) task.getTag();
                        // The tag was set to this URL above, so install runs only for the task
                        // this listener was built for, and only when install is true.
                        if (!TextUtils.isEmpty(tag) && url.equals(tag)) {
                            File file = new File(savePath);
                            if (install) {
                                com.dz.ad.down.DownloadService.installApk(context, file);
                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int percent, int kbyte) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors only show a toast; the URL stays in downloadingUrls.
                        ToastHelper.showToast(context.getString(R.string.downhttpexception));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    /**
     * Skips the 3-second throttle and the size cap. Progress reaches the app only through the
     * shared downloadListener events.
     */
    public void downloadSilently(String url, String savePath) {
        if (downloadingUrls != null && !downloadingUrls.contains(url)) {
            downloadingUrls.add(url);
        }

        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setCallbackProgressTimes(100)
                .setAutoRetryTimes(3)
                .setTag(url)
                .setListener(downloadListener).start();

    }
}
