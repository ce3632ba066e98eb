package util;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * The download engine's file helpers: a download's id from its URL and path, the temp file it
 * writes while running, and the md5 of a text (lower hex).
 */
public class FileUtils {

    public static int generateId(String url, String path) {
        return FileDownloadUtils.generateId(url, path);
    }

    public static String getTempPath(String path) {
        return FileDownloadUtils.getTempPath(path);
    }

    public static String md5(String text) {
        return FileDownloadUtils.md5(text);
    }
}
