/*
 * Downloads an APK named by the "download_url" intent extra and opens the system installer for it.
 * Each request runs on the IntentService worker thread. onHandleIntent derives a cache file from
 * the URL's hash and installs straight away if that file exists; otherwise it hands the URL to
 * startDownload. startDownload registers the inner receiver on the local broadcast bus, enqueues
 * the file with DownloadManager, then polls its status and broadcasts the id, path and final
 * status. The receiver installs on success, and onDestroy unregisters it.
 */
package com.dz.ad.down;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

import java.io.File;

public class DownloadService extends IntentService {

    private static final String TAG = DownloadService.class.getSimpleName();
    private LocalBroadcastManager broadcastManager;
    private DownloadManager downloadManager;
    private String downloadUrl;
    /**
     * One receiver per service instance. It is registered each time startDownload runs and
     * unregistered only in onDestroy.
     */
    DownloadReceiver receiver = new DownloadReceiver();

    public DownloadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Builds an ACTION_VIEW intent typed as an APK package and starts it in a new task, because
     * the context may be a service rather than an activity. On API 24 and up, the file is exposed
     * through FileProvider with the authority package name plus ".fileprovider", which must be
     * declared for the file's directory, and read permission is granted to the installer. Below
     * that, a plain file Uri is used. A missing installer activity is logged and swallowed; other
     * exceptions reach the caller.
     */
    public static void installApk(Context context, File file) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The content scheme is not masked by toSafeString, so the full Uri is logged.
            AdLog.log(TAG, toSafeString(contentUri));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            AdLog.log("PluginUtils installFile ActivityNotFoundException");
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("download_url");
            if (!TextUtils.isEmpty(downloadUrl)) {
                //判断下载的文件是否存在，存在的话，直接安装
                File file = new File(AdSdkConfig.getBaseUrl() + downloadUrl.hashCode() + ".apk");
                if (file.exists()) {
                    installApk(this, file);
                } else {
                    AdLog.log(TAG,"Apk下载路径传递成功：" + downloadUrl);
                    startDownload(downloadUrl);
                }
            }
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AdLog.log(TAG, "onReceive");
                long downId = intent.getLongExtra("com.dz.ad.down.id", -1);
                String path = intent.getStringExtra("com.dz.ad.down.path");
                AdLog.log(TAG, "编号：" + downId + "的下载任务已经完成！");
                if (!TextUtils.isEmpty(path) && intent.getIntExtra("status", -1) == DownloadManager.STATUS_SUCCESSFUL) {
                    AdLog.log(TAG, "广播监听下载完成，APK存储路径为 \uff1a" + path);
                    File file = new File(path);
                    installApk(context, file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers only with LocalBroadcastManager, so only broadcasts sent through it in this
     * process with the action com.dz.ad.down.BROADCAST reach the receiver.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter("com.dz.ad.down.BROADCAST");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Blocks the worker thread until the download ends, which keeps the IntentService from
     * finishing while the status is polled.
     */
    private void startDownload(String downloadUrl) {
        registerReceiver2();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //设置下载中网络变化
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);
        //设置通知接口是否可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // Uses the same hash-based name as onHandleIntent, so a later request for this URL finds
        // the file and installs it directly.
        String filename = downloadUrl.hashCode() + ".apk";
        String path = AdSdkConfig.getBaseUrl();
        String filePath = path + filename;
        request.setDestinationUri(Uri.fromFile(new File(filePath)));

        // The id returned by enqueue filters the status query and is sent along so the receiver
        // can log which task finished.
        final long downId = downloadManager.enqueue(request);
        final Intent intent = new Intent("com.dz.ad.down.BROADCAST");
        intent.putExtra("com.dz.ad.down.id", downId);
        intent.putExtra("com.dz.ad.down.path", filePath);

        //查询下载状态
        boolean isDownloading = true;
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        // Polls with no pause between queries. The loop ends on success or failure, each broadcast
        // with its status. It also ends with no broadcast when the query returns no row, or on any
        // exception, which is printed. Pending, running and paused states fall to default and keep
        // the loop going.
        while (isDownloading) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //完成
                            isDownloading = false;
                            broadcastManager = LocalBroadcastManager.getInstance(this);
                            intent.putExtra("status", DownloadManager.STATUS_SUCCESSFUL);
                            broadcastManager.sendBroadcast(intent);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            isDownloading = false;
                            broadcastManager = LocalBroadcastManager.getInstance(this);
                            intent.putExtra("status", DownloadManager.STATUS_FAILED);
                            broadcastManager.sendBroadcast(intent);
                            break;
                        default:
                            break;
                    }
                } else {
                    isDownloading = false;
                }
                // The cursor is closed on every pass, so repeated queries do not leak cursors.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();
        AdLog.log(TAG, "下载任务服务销毁");
    }

    public static String toSafeString(Uri uri) {
        String scheme = uri.getScheme();
        String ssp = uri.getSchemeSpecificPart();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase("tel") || scheme.equalsIgnoreCase("sip")
                    || scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("smsto")
                    || scheme.equalsIgnoreCase("mailto")) {
                StringBuilder builder = new StringBuilder(64);
                builder.append(scheme);
                builder.append(':');
                if (ssp != null) {
                    for (int i = 0; i < ssp.length(); i++) {
                        char c = ssp.charAt(i);
                        if (c == '-' || c == '@' || c == '.') {
                            builder.append(c);
                        } else {
                            builder.append('x');
                        }
                    }
                }
                return builder.toString();
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("ftp")) {
                ssp = "//" + (uri.getHost() != null ? uri.getHost() : "")
                        + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + "/...";
            }
        }
        // With no scheme, only the scheme-specific part is returned; when both are null the result
        // is empty.
        StringBuilder builder = new StringBuilder(64);
        if (scheme != null) {
            builder.append(scheme);
            builder.append(':');
        }
        if (ssp != null) {
            builder.append(ssp);
        }
        return builder.toString();
    }
}
