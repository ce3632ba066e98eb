/*
 * Keeps the list of saved download records, starts download tasks on a shared engine, shows their
 * progress in list rows and installs the finished package. startDownload finds or creates a record
 * through getOrCreateInfo, checks the engine status and the files on disk, and then either
 * installs at once, asks for confirmation when not on Wi-Fi, or calls beginDownload. Each started
 * task is registered by id in an in-memory map. The list adapter attaches a row holder to it, and
 * the single shared taskListener updates that holder and sends local status broadcasts as the task
 * moves through its states. On completion the saved file is handed to installApk.
 */
package download.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.TaskScheduler;

import app.request.AdApi;
import app.dialog.DownloadAppDialog;

import download.model.DownloadInfo;
import download.ui.DownloadListAdapter;

import downloader.DownloadStateListener;
import downloader.DownloadTaskListener;
import downloader.DownloadListenerAdapter;
import downloader.DownloadEngine;
import downloader.DownloadTask;

import util.FileUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import com.ishugui.R;

import java.io.File;
import java.util.List;

/**
 * Used as a process-wide singleton. The order of taskInfos is the row order the adapter binds by
 * position.
 */
public class DownloadManager2 {
    /**
     * Records loaded from the database. Adapter positions index straight into this list, so
     * reordering or reloading it changes which record each row shows.
     */
    private List<DownloadInfo> taskInfos;
    /**
     * Tasks started in this process, keyed by task id. attachHolder only works for ids present
     * here. Entries are dropped when a task pauses, fails or completes while a matching row is
     * attached.
     */
    private SparseArray<DownloadTask> tasks = new SparseArray<>();
    private DownloadTaskDao taskDao = new DownloadTaskDao();
    /**
     * Kept so rebindStateListener can unregister the previous listener before adding a new one.
     */
    private DownloadStateListener stateListener;

    /**
     * Loads all records at first use, so the first getInstance call reads the database.
     */
    private DownloadManager2() {
        taskInfos = taskDao.loadAllTasks();
    }

    public static DownloadManager2 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call. Class initialization guarantees it is built once, even across threads.
     */
    private static final class SingletonHolder {
        private static final DownloadManager2 instance = new DownloadManager2();
    }

    /**
     * Rebuilds the id from url and path the same way getOrCreateInfo does, drops the task from the
     * map, deletes the row and reloads the whole list so positions match the database again. Files
     * on disk are not touched here.
     */
    public void deleteTask(DownloadInfo info) {
        if (info != null) {
            int downloadId = FileUtils.generateId(info.getUrl(), info.getPath());
            getInstance().removeTask(downloadId);
            taskDao.deleteTask(info);
            taskInfos = taskDao.loadAllTasks();
        }
    }

    /**
     * Links a row holder to a running task through its tag so listener callbacks can reach the
     * row. Does nothing if no task is registered under the id.
     */
    public void attachHolder(int downloadId, DownloadListAdapter.DownloadViewHolder holder) {
        DownloadTask task = tasks.get(downloadId);
        if (task != null) {
            task.setTag(holder);
        }
    }

    /**
     * Replaces any earlier task registered under the same id.
     */
    public void registerTask(DownloadTask task) {
        tasks.put(task.getId(), task);
    }

    public void removeTask(int downloadId) {
        tasks.remove(downloadId);
    }

    /**
     * Removing the old listener first keeps the engine from holding two of them after a restart.
     * Both callbacks of the new listener are empty.
     */
    private void rebindStateListener() {
        if (stateListener != null) {
            DownloadEngine.getInstance().removeStateListener(stateListener);
        }
        stateListener = new DownloadStateListener() {
            @Override
            public void onEngineStart() {

            }

            @Override
            public void onEngineStop() {

            }
        };
        DownloadEngine.getInstance().addStateListener(stateListener);
    }

    /**
     * The listener is rebound only when this call actually starts the engine.
     */
    public void initEngine() {
        if (!DownloadEngine.getInstance().isRunning()) {
            DownloadEngine.getInstance().start();
            rebindStateListener();
        }
    }

    public void release() {

    }

    public boolean isEngineRunning() {
        return DownloadEngine.getInstance().isRunning();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public DownloadInfo getInfo(int position) {
        return taskInfos.get(position);
    }

    /**
     * Linear scan that returns the first record whose id matches, or null.
     */
    public DownloadInfo findInfoById(int id) {
        for (DownloadInfo info : taskInfos) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * Only -3 counts as finished. startDownload and the adapter's bindItem test for the same
     * value.
     */
    public boolean isFinished(int status) {
        return status == -3;
    }

    public int queryStatus(int downloadId, String path) {
        return DownloadEngine.getInstance().getStatus(downloadId, path);
    }

    public long getTotalSize(int downloadId) {
        return DownloadEngine.getInstance().getTotalSize(downloadId);
    }

    public long getDownloadedSize(int downloadId) {
        return DownloadEngine.getInstance().getDownloadedSize(downloadId);
    }

    public int getCount() {
        return taskInfos.size();
    }

    /**
     * Same as the five-argument form, with an empty extra string.
     */
    public void startDownload(final Context context, final String appName, final String iconUrl, final String url) {
        startDownload(context,appName,iconUrl,url,"");
    }

    /**
     * The extra string travels with the task and is echoed back in every status broadcast for it.
     */
    public void startDownload(final Context context, final String appName, final String iconUrl, final String url,String extra) {
        final DownloadInfo info = getOrCreateInfo(appName, iconUrl, url);
        if (info != null) {
            int status = getInstance().queryStatus(info.getId(), info.getPath());
            // Set on the in-memory record only. It is not written to the database.
            info.setExtra(extra);
            // Example: the final file exists and the status is -3, so nothing is downloaded;
            // broadcasts "1" and "2" go out, and installApk then sends "4". If a file or temp file
            // is present and the status is -2 or -1 (shown as paused or error in the list),
            // control falls through to a fresh download. Any other status with a file present only
            // shows a toast and creates no task.
            if ((new File(info.getPath()).exists() || new File(FileUtils.getTempPath(info.getPath())).exists()) && status != -2 && status != -1) {
                if (status == -3) {
                    File file = new File(info.getPath());
                    if (file.exists()) {
                        sendStatusBroadcast("", extra, "1");
                        sendStatusBroadcast("", extra, "2");
                        installApk(AdSdkConfig.getAppContext(), file,extra);
                    }
                } else {
                    Toast.makeText(AdSdkConfig.getAppContext(), "开始下载", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On Wi-Fi, or when the context cannot host a dialog, the download starts at once.
                // Otherwise it waits for the user to confirm in the dialog.
                if (AdApi.getInstance().isWifiConnected()) {
                    beginDownload(info);
                } else if (context != null && context instanceof Activity) {
                    final DownloadAppDialog dialog = new DownloadAppDialog(context, appName);
                    dialog.setOnOkClickListener(new DownloadAppDialog.OnOkClickListener() {
                        @Override
                        public void onOk() {
                            beginDownload(info);
                        }
                    });
                    // show is posted to the main thread because dialogs must be shown from the UI
                    // thread, so the caller need not be on it.
                    TaskScheduler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                } else {
                    beginDownload(info);
                }
            }
        }
    }

    /**
     * Sends an in-process local broadcast carrying param, status and extra. Any failure is printed
     * and ignored, so status reporting never interrupts a download.
     */
    private void sendStatusBroadcast(String param,String extra,String status){
        try{
            Intent intent = new Intent("com.xg.down.BROADCAST");
            intent.putExtra("param",param);
            intent.putExtra("status",status);
            intent.putExtra("extra",extra);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AdSdkConfig.getAppContext());
            broadcastManager.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every task gets the shared taskListener, a progress interval of 100 and 5 threads. It is
     * registered before start, so the first callbacks already find it in the map. The extra is
     * stored on the task under its own id, where the listener reads it back for broadcasts.
     */
    private void beginDownload(DownloadInfo info) {
        if (info != null) {
            DownloadTask task = DownloadEngine.getInstance().createTask(info.getUrl())
                    .setPath(info.getPath())
                    .setProgressInterval(100)
                    .setThreadCount(5)
                    .setListener(taskListener);
            getInstance().registerTask(task);
            task.putExtra(task.getId(),info.getExtra());
            task.start();
            Toast.makeText(AdSdkConfig.getAppContext(), "开始下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Derives the save path from the URL through keyFor. An empty URL gives a null path, which
     * makes the four-argument form return null.
     */
    public DownloadInfo getOrCreateInfo(String name, String iconUrl, String url) {
        return getOrCreateInfo(name, iconUrl, url, keyFor(url));
    }

    /**
     * Returns null for an empty url or path, or when the insert fails. An existing record with the
     * same url-and-path id is reused, so repeated calls for one URL do not create duplicate rows.
     * A new record is appended to the end of the in-memory list, while a later reload returns rows
     * in reverse cursor order.
     */
    public DownloadInfo getOrCreateInfo(String name, String iconUrl, String url, String path) {
        DownloadInfo info = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            int downloadId = FileUtils.generateId(url, path);
            info = findInfoById(downloadId);
            if (info == null) {
                info = taskDao.insertTask(name, iconUrl, url, path);
                if (info != null) {
                    taskInfos.add(info);
                }
            }
        }
        return info;
    }

    // The save path: the hash of the URL in the download folder.
    public String keyFor(String url) {
        return TextUtils.isEmpty(url) ? null : FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    /**
     * Parses the package file at this path for its package name. Returns an empty string if the
     * archive cannot be read or any exception occurs.
     */
    public String getApkPackageName(String fileName) {
        try {
            PackageInfo pkgInfo = AdSdkConfig.getAppContext().getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                return pkgInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a view intent for the package file. FLAG_ACTIVITY_NEW_TASK is needed because callers
     * pass the application context, not an activity.
     */
    public void installApk(Context context, File file,String extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", extra);
        // Broadcast "4" carries the package name. It is sent before the installer is launched,
        // whether or not the launch succeeds.
        sendStatusBroadcast(getApkPackageName(file.getPath()), extra, "4");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            AdLog.log(sanitizeUri(contentUri));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            // A missing installer activity is logged and swallowed, so the caller sees no error.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.log("PluginUtils installFile ActivityNotFoundException");
        }
    }

    // Masks the private parts of a URI so it can be logged.
    public String sanitizeUri(Uri uri) {
        String scheme = uri.getScheme();
        String ssp = uri.getSchemeSpecificPart();
        if (scheme != null) {
            // Phone, SIP, SMS and mail URIs are rewritten character by character: each character
            // except '-', '@' and '.' becomes 'x', so "mailto:a.b@c" gives "mailto:x.x@x".
            if (!scheme.equalsIgnoreCase("tel") && !scheme.equalsIgnoreCase("sip") &&
                    !scheme.equalsIgnoreCase("sms") && !scheme.equalsIgnoreCase("smsto") &&
                    !scheme.equalsIgnoreCase("mailto")) {
                // For http, https and ftp only the host and port are kept, so host h with port
                // 8080 gives "//h:8080/...". Any other scheme, such as the content URI from
                // installApk, keeps its scheme-specific part unchanged.
                if (scheme.equalsIgnoreCase("http") ||
                        scheme.equalsIgnoreCase("https") ||
                        scheme.equalsIgnoreCase("ftp")) {
                    ssp = "//" + (uri.getHost() != null ? uri.getHost() : "")
                            + (uri.getPort() != -1 ? (":" + uri.getPort()) : "")
                            + "/...";
                }
            } else {
                StringBuilder replacementBuilder = new StringBuilder(64);
                replacementBuilder.append(scheme);
                replacementBuilder.append(':');
                if (ssp != null) {
                    for (int i = 0; i < ssp.length(); i++) {
                        char c = ssp.charAt(i);
                        if (c == '-' || c == '@' || c == '.') {
                            replacementBuilder.append(c);
                        } else {
                            replacementBuilder.append('x');
                        }
                    }
                }
                return replacementBuilder.toString();
            }
        }
        // A null scheme yields only the scheme-specific part, with no colon.
        StringBuilder uriBuilder = new StringBuilder(64);
        if (scheme != null) {
            uriBuilder.append(scheme);
            uriBuilder.append(':');
        }
        if (ssp != null) {
            uriBuilder.append(ssp);
        }
        return uriBuilder.toString();
    }

    /**
     * Shared by every task. Each callback logs, updates the attached row when findHolder accepts
     * it, and the start and complete callbacks also send status broadcasts.
     */
    private DownloadTaskListener taskListener = new DownloadListenerAdapter() {
        @Override
        protected void onPending(DownloadTask task, int progress, int max) {
            super.onPending(task, progress, max);
            AdLog.log("pending:" + progress);
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.showDownloading(1, progress, max);
                holder.speedText.setText(R.string.tasks_manager_demo_status_pending);
            }
        }

        @Override
        protected void onStarted(DownloadTask task) {
            super.onStarted(task);
            AdLog.log("started");
            Object extra = task.getExtra(task.getId());
            // Broadcast "1" goes out only when the task was given a String extra. The instanceof
            // check already rules out null.
            if(extra!=null&&extra instanceof String)sendStatusBroadcast("",(String)extra,"1");
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.speedText.setText(R.string.tasks_manager_demo_status_started);
            }
        }

        @Override
        protected void onConnected(DownloadTask task, String etag, boolean isResume, int progress, int max) {
            super.onConnected(task, etag, isResume, progress, max);
            AdLog.log("connected");
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.showDownloading(2, progress, max);
                holder.speedText.setText(R.string.tasks_manager_demo_status_connected);
            }
        }

        @Override
        protected void onProgress(DownloadTask task, int progress, int max) {
            super.onProgress(task, progress, max);
            AdLog.log("progress:" + (float) progress / max);
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.showDownloading(3, progress, max);
            }
        }

        @Override
        protected void onError(DownloadTask task, Throwable e) {
            super.onError(task, e);
            AdLog.log("error:" + e);
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                // The map entry is dropped only when a matching row is attached. Without one, the
                // task stays registered.
                holder.showStopped(-1, task.getDownloadedBytes(), task.getTotalBytes());
                DownloadManager2.getInstance().removeTask(task.getId());
            }
        }

        @Override
        protected void onPaused(DownloadTask task, int progress, int max) {
            super.onPaused(task, progress, max);
            AdLog.log("paused");
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.showStopped(-2, progress, max);
                holder.speedText.setText(R.string.tasks_manager_demo_status_paused);
                DownloadManager2.getInstance().removeTask(task.getId());
            }
        }

        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            AdLog.log("completed");
            // After "2", a saved file that exists with a String extra also triggers "3", and
            // installApk then sends "4". Without a String extra the file is still installed, with
            // an empty extra.
            Object extra = task.getExtra(task.getId());
            if(extra!=null&&extra instanceof String) sendStatusBroadcast("",(String)extra,"2");
            String path = task.getSavePath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    String ext = "";
                    if(extra!=null&&extra instanceof String){
                        ext = (String)extra;
                        sendStatusBroadcast("",(String)extra,"3");
                    }
                    DownloadManager2.getInstance().installApk(AdSdkConfig.getAppContext(), file,ext);
                }
            }
            DownloadListAdapter.DownloadViewHolder holder = findHolder(task);
            if (holder != null) {
                holder.showCompleted();
                DownloadManager2.getInstance().removeTask(task.getId());
            }
        }

        // Holders are recycled by the RecyclerView, so the tag is accepted only if the holder
        // still shows this task's id. Otherwise updates would land on another record's row.
        private DownloadListAdapter.DownloadViewHolder findHolder(DownloadTask task) {
            DownloadListAdapter.DownloadViewHolder holder = (DownloadListAdapter.DownloadViewHolder) task.getTag();
            if (holder == null || holder.downloadId != task.getId()) {
                return null;
            }
            return holder;
        }
    };

    /**
     * Lets the adapter give the same listener to tasks it starts itself.
     */
    public DownloadTaskListener getTaskListener() {
        return taskListener;
    }
}
