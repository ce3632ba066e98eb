package downloader;

import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A listener a DownloadTask takes: a FileDownloader listener. DownloadListenerAdapter turns its
 * callbacks into ones that carry the DownloadTask.
 */
public abstract class DownloadTaskListener extends FileDownloadListener {
}
