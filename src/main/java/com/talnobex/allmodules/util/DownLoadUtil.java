/*
 * Downloads a URL into a directory chosen through PathUtil and, for type 1, passes the saved file
 * to the package installer. The download starts inside the constructor. The listener hears about
 * the start, a failure or a success, and is held only weakly, so it can be collected while the
 * request runs. With a null listener nothing is downloaded.
 */
package com.talnobex.allmodules.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.FileCallBack;
import com.talnobex.allmodules.okhttp.request.RequestCall;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;

public class DownLoadUtil {
    /**
     * Checked with get() before each callback, because the listener may already have been cleared.
     */
    private WeakReference<DownLoadListener> weakReference;

    private String filePath;
    private String fileName;
    private Context applicationContext;
    private int type;
    private Context context;
    private boolean openIntent;

    /**
     * Type 1 saves under PathUtil's file directory and installs afterwards. Any other type saves
     * under its video directory and never installs.
     */
    public DownLoadUtil(Context applicationContext, int type, String url, DownLoadListener listener) {
        if (null != listener) {
            weakReference = new WeakReference<>(listener);
            this.applicationContext = applicationContext;
            this.type = type;
            this.context = applicationContext;
            openIntent = true;
            PathUtil pathUtil = PathUtil.getInstance();
            pathUtil.initDirs(null, "downloaded", applicationContext);
            if (type == 1) {
                filePath = pathUtil.getFilePath().getAbsolutePath();
            } else {
                filePath = pathUtil.getVideoPath().getAbsolutePath();
            }
            startDownload(url);
        }
    }

    public DownLoadUtil(Context applicationContext, int type, String url, boolean openIntent, DownLoadListener listener) {
        this(applicationContext, type, url, listener);
        // Assigned after the delegated constructor has already started the download. The field is
        // read only inside installApk, when the response is handled.
        this.openIntent = openIntent;
    }

    private void installApk() {
        if (openIntent) {
            // fileName keeps its leading slash, so a directory /x/downloaded and a URL ending in
            // /b.apk give /x/downloaded/b.apk.
            String url = filePath + fileName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the intent is started from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数2,要与AndroidManifest.xml中的authorities一致
                Uri contentUri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".fileprovider", new File(url));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(url)),
                        "application/vnd.android.package-archive");
            }
            applicationContext.startActivity(intent);
        }
    }

    private void startDownload(String url) {
        fileName = url.substring(url.lastIndexOf("/"));
        final RequestCall build = OkHttpUtils
                .get()
                .url(url)
                .build();
        if (null != weakReference.get()) {
            weakReference.get().startLoad();
        }
        build.execute(new FileCallBack(filePath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != DownLoadUtil.this.weakReference.get()) {
                    DownLoadUtil.this.weakReference.get().failedLoad();
                }
                // After failedLoad is reported, the call is cancelled.
                build.cancel();
            }

            @Override
            public void onResponse(File response, int id) {
                if (null != DownLoadUtil.this.weakReference.get()) {
                    // successLoad is reported before the install attempt, and an exception from
                    // installing is only printed.
                    DownLoadUtil.this.weakReference.get().successLoad();
                }
                if (DownLoadUtil.this.type == 1) {
                    try {
                        DownLoadUtil.this.installApk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
