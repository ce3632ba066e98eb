/*
 * Lazily creates one shared instance with double-checked locking and caches storage facts in it.
 * The external storage state is read once. The storage path prefers the app's own external files
 * directory when setContext has supplied a context, and otherwise falls back to the shared
 * external storage root.
 */
package com.xg.sdk.ad.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    private static volatile StorageUtils instance;
    private Context context;
    private String externalStoragePath;
    private String externalFilesPath;
    private String mountState = "";

    private StorageUtils() {
    }

    public static StorageUtils getInstance() {
        if (instance == null) {
            synchronized (StorageUtils.class) {
                if (instance == null) {
                    instance = new StorageUtils();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isExternalStorageMounted() {
        // The state is read only while the cached value is empty, so later mounts or unmounts are
        // not seen by this instance.
        if (TextUtils.isEmpty(mountState)) {
            mountState = Environment.getExternalStorageState();
        }
        return mountState.equals(Environment.MEDIA_MOUNTED);
    }

    //外部存储目录
    public String getStoragePath() {
        if (context != null) {
            if (TextUtils.isEmpty(externalFilesPath)) {
                File file = context.getExternalFilesDir("");
                if (file != null) {
                    externalFilesPath = file.getPath();
                }
            }

            if (!TextUtils.isEmpty(externalFilesPath)) {
                return externalFilesPath;
            }
        }
        // Reached when no context is set or the app directory is unavailable. It can return null
        // if the root directory is also unavailable.
        if (TextUtils.isEmpty(externalStoragePath)) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                externalStoragePath = file.getPath();
            }
        }
        return externalStoragePath;
    }



}
