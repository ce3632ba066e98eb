/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads directory,
 * reports progress and results to one DownloadCallback, and launches the package installer. The
 * caller runs init with the Application, then getInstance, sets URL, file name, package name and
 * callback, and calls start. start either reports an already present file as a success or enqueues
 * a request and begins a progress poll on mHandler once per second. DownloadFinishReceiver matches
 * the completion broadcast against downloadId, checks its status, stops the poll and reports,
 * while InstalledFinishReceiver signals installed when the added package matches apkName or
 * packageName. Both receivers stay registered until destory runs.
 */
package com.lanvivio.base.util;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.lanvivio.base.util.network.callback.DownloadCallback;
import com.lanvivio.base.util.network.engine.AppException;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {

    /**
     * Message code for the progress poll; mHandler's callback handles only messages with this what
     * and returns false for any other.
     */
    public final int WHAT_DOWNLOAD_PROGRESS = 0x15538;
    public static DownloadUtil instance;
    /**
     * Set by init and read by the constructor, getInstance and every install path, so init must
     * run first.
     */
    public static Application context;
    public final DownloadManager downloadManager;
    public DownloadCallback downloadCallback;

    public String downloadUrl;
    public String apkName;
    public String packageName;

    /**
     * Id returned by enqueue; it stays 0 until start enqueues, the poll queries it and the finish
     * receiver ignores broadcasts carrying any other id.
     */
    public long downloadId;

    /**
     * Target file path, set by start both when the file already exists and when it is about to be
     * downloaded; installApk() and the finish receiver read it.
     */
    public String path;

    public final DownloadFinishReceiver mReceiver;
    public final InstalledFinishReceiver mInstallStateReceiver;

    /**
     * Each progress message queries the current percentage, hands it to the callback and reposts
     * itself 1000 ms later, so polling runs until the finish receiver removes pending messages.
     */
    public final WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                if (downloadCallback != null) {
                    downloadCallback.onProgress(getProgress(downloadId));
                }
                // Reposting happens even with no callback set, so the poll keeps going regardless.
                mHandler.sendEmptyMessageDelayed(WHAT_DOWNLOAD_PROGRESS, 1000);
                return true;
            }
            return false;
        }
    });


    /**
     * Dereferences the static context, so calling this before init throws a NullPointerException;
     * both receivers are registered here rather than in start.
     */
    public DownloadUtil() {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mReceiver = new DownloadFinishReceiver();
        mInstallStateReceiver = new InstalledFinishReceiver();
        context.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data Uri, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        context.registerReceiver(mInstallStateReceiver, filter);
    }


    /**
     * Returns null instead of an instance while init has not supplied an Application; creation is
     * not synchronized.
     */
    public static DownloadUtil getInstance() {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public static void init(Application app) {
        context = app;
    }


    /**
     * 方法描述：判断 7.0 android 启动安装app
     *
     * @param saveFileString:下载app的存储路径
     */
    private void installApkAfterN(String saveFileString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 在AndroidManifest中的android:authorities值
            File file = new File(saveFileString);
            // The authority is the app's package name plus ".download.downloader" and must match a
            // declared FileProvider, otherwise getUriForFile throws and the catch reports an
            // install failure.
            Uri apkURI = FileProvider.getUriForFile(
                    context, context.getApplicationInfo().packageName + ".download.downloader", file);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
            // onInstallStart only means the installer screen was launched; completion arrives
            // later through InstalledFinishReceiver.
            context.startActivity(intent);
            if (downloadCallback != null) {
                downloadCallback.onInstallStart();
            }
        } catch (Exception e) {
            // Any exception, from FileProvider or startActivity alike, is logged, reported with
            // code "20" and passed on as onInstallFail.
            DzLog.e(e.getMessage(), e);
            new AppException(e)
                    .setErrorMessage("install download app error")
                    .setErrorCode("20")
                    .reportException();
            if (downloadCallback != null) {
                downloadCallback.onInstallFail();
            }
        }
    }

    /**
     * 方法描述：判断 7.0 以前 android 启动安装app
     *
     * @param saveFileString:下载app的存储路径
     */
    private void installApkBeforeN(String saveFileString) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes a raw file Uri; installApk picks this path only below API 24.
            i.setDataAndType(Uri.fromFile(new File(saveFileString)),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
            if (downloadCallback != null) {
                downloadCallback.onInstallStart();
            }
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            new AppException(e)
                    .setErrorMessage("install download app error")
                    .setErrorCode("20")
                    .reportException();
            if (downloadCallback != null) {
                downloadCallback.onInstallFail();
            }
        }
    }


    /**
     * Unregisters both receivers registered in the constructor; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so this runs once per
     * instance.
     */
    public void destory() {
        context.unregisterReceiver(mReceiver);
        context.unregisterReceiver(mInstallStateReceiver);
    }

    /**
     * 获取进度
     *
     * @return 通过downloadManager查询到的下载进度百分比
     */
    public int getProgress(long downloadId) {
        try {
            int progress = 0;
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int downloadBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);// 已经下载的字节
                    long downloadedBytes = cursor.getLong(downloadBytesIndex);
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which the outer catch reports and forwards to onFail.
                    int totalBytesIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);// 总大小
                    long totalBytes = cursor.getLong(totalBytesIndex);
                    if (totalBytes > 0 && downloadedBytes >= 0) {
                        progress = (int) (downloadedBytes * 100 / totalBytes);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return progress;
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; it is reported with code "20", sent to
            // onFail, and 0 is returned so the poll continues.
            new AppException(e)
                    .setErrorMessage("Error getting downloading file progress")
                    .setErrorCode("20")
                    .reportException();
            if (downloadCallback != null) {
                downloadCallback.onFail(e);
            }
            return 0;
        }
    }


    public void installApk() {
        // Installs from the path set by start, so start must have run before this call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 版本在7.0以上是不能直接通过uri访问的
            installApkBeforeN(path);
        } else {
            installApkAfterN(path);
        }

    }

    /**
     * Same API branch as installApk(), but with a caller-supplied path instead of the stored one.
     */
    public void installApk(String fileName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 版本在7.0以上是不能直接通过uri访问的
            installApkBeforeN(fileName);
        } else {
            installApkAfterN(fileName);
        }
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取权限
     *
     * @param path 下载app的存储路径
     */
    public void setPermission(String path) {
        // Runs chmod 644 in a separate process so the file becomes readable by others; the
        // returned Process is not waited on, and only an IOException from starting it is reported.
        String[] command = {"chmod", "644", path};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            DzLog.e(e.getMessage(), e);
            new AppException(e)
                    .setErrorMessage("Error when authorizing downloaded file")
                    .setErrorCode("20")
                    .reportException();
            if (downloadCallback != null) {
                downloadCallback.onFail(e);
            }
        }
    }


    public void start() {
        try {
            // A null downloadUrl makes Uri.parse throw, which lands in the catch below as onFail.
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            //判断是否存在
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            // An existing file of this name counts as a finished download without any size or
            // content check, so onSuccess fires at once and nothing is enqueued or polled.
            if (file.exists()) {
                path = file.getPath();
                if (downloadCallback != null) {
                    downloadCallback.onSuccess(file.getPath());
                }
                return;
            }
            path = file.getPath();
            request.setDestinationUri(Uri.fromFile(file));
            // The id is stored before the poll starts so that getProgress and the finish receiver
            // look up this download.
            downloadId = downloadManager.enqueue(request);
            if (downloadCallback != null) {
                downloadCallback.onDownloadStart();
            }
            // Sends the first progress message immediately; the handler schedules every later one.
            mHandler.sendEmptyMessage(WHAT_DOWNLOAD_PROGRESS);
        } catch (Exception e) {
            // Any failure here, including a null external files directory or a rejected enqueue,
            // is logged, reported with code "20" and passed to onFail.
            DzLog.e(e.getMessage(), e);
            new AppException(e)
                    .setErrorMessage("downloading file error")
                    .setErrorCode("20")
                    .reportException();
            if (downloadCallback != null) {
                downloadCallback.onFail(e);
            }
        }
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE arrives for every download this app enqueues, which is why
     * onReceive compares the broadcast id with downloadId first.
     */
    public class DownloadFinishReceiver extends BroadcastReceiver {
        private DownloadFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //下载APK完成后执行的操作写在这里
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // On failure the poll stops before onFail; on success the chmod is launched, onSuccess
            // receives path, and only then is the poll stopped.
            if (!isSuccessful(downloadId)) {
                mHandler.removeMessages(WHAT_DOWNLOAD_PROGRESS);
                if (downloadCallback != null) downloadCallback.onFail(new IOException("download failed: " + downloadUrl));
                return;
            }
            //授予下载文件权限
            setPermission(path);
            if (downloadCallback != null) downloadCallback.onSuccess(path);
            mHandler.removeMessages(WHAT_DOWNLOAD_PROGRESS);
        }
    }

    /**
     * True only when a row exists for the id and its status equals STATUS_SUCCESSFUL; a download
     * with no row counts as failed.
     */
    private boolean isSuccessful(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Registered for added, replaced and removed packages, but onReceive acts only on
     * ACTION_PACKAGE_ADDED.
     */
    public class InstalledFinishReceiver extends BroadcastReceiver {
        private InstalledFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
                    if (intent.getData() == null) return;
                    // The scheme-specific part of a package Uri is the package name itself.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    DzLog.d("安装的app的包名是-------->"+ packageName);
                    DzLog.d("要安装的app名字是-------->"+ apkName);
                    DzLog.d("要安装的app包名是-------->"+ DownloadUtil.this.packageName);
                    // installed fires when the new package name equals either apkName or the
                    // configured packageName.
                    if (TextUtils.equals(packageName, apkName) || TextUtils.equals(packageName, DownloadUtil.this.packageName)) {
                        if (downloadCallback != null) downloadCallback.installed();
                    }
                }
            }
        }
    }

}
