/*
 * Resolves the app's storage root and the paths under it through a stateless singleton. Every path
 * method calls getRootPath anew, so the result follows the current mount state, and isFirstLaunch
 * checks for the marker under that same root.
 */
package com.tormedex.lib.utils;

import android.content.Context;
import android.os.Environment;

import com.tormedex.AppContext2;

import java.io.File;

/**
 * 存储位置：应用的文件都放在根目录下的 .ishugui/ 中。
 * 有 SD 卡（外部存储已挂载）时根目录是外部存储根目录，否则是应用私有的 files 目录。
 * getRootPath/getRootDir/getStoragePath/getStorageDir/getAppDir 是同一个根目录的不同叫法。
 */
public final class PrefsHelper {

    /** 应用目录名 */
    private static final String APP_DIR = ".ishugui";

    /** 首次启动后由 MainPresenter 在根目录下创建的标记文件 */
    private static final String FIRST_LAUNCH_MARKER = APP_DIR + "/empty.system";

    private static final PrefsHelper INSTANCE = new PrefsHelper();

    private PrefsHelper() {
    }

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 外部存储是否已挂载可写
     */
    public boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 根目录路径（不以 / 结尾）
     */
    public String getRootPath() {
        // The root falls back in order: the external storage root when it is mounted, then the
        // app's private files directory, then the system data directory when no application
        // context is available.
        if (hasSdCard()) {
            File external = Environment.getExternalStorageDirectory();
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        Context context = AppContext2.getContext();
        if (context != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    public String getRootDir() {
        return getRootPath();
    }

    public String getStoragePath() {
        return getRootPath();
    }

    public String getStorageDir() {
        return getRootPath();
    }

    public String getAppDir() {
        return getRootPath();
    }

    /**
     * 缓存目录：根目录下的 .ishugui（本地封面等都在其中）
     */
    public String getCachePath() {
        // For example, a root of /sdcard gives /sdcard/.ishugui, with no trailing separator.
        return getRootPath() + File.separator + APP_DIR;
    }

    /**
     * 首次启动：根目录下还没有标记文件 .ishugui/empty.system
     */
    public boolean isFirstLaunch() {
        // If the mount state changes between launches, the marker is looked for under a different
        // root, so this can report a first launch again.
        return !new File(getRootPath(), FIRST_LAUNCH_MARKER).exists();
    }
}
