/*
 * Turns FileDownloader's raw callbacks into ones that carry the DownloadTask wrapper. Each final
 * callback looks the wrapper up with DownloadTask.of and passes it, with the byte counts
 * unchanged, to a matching on-method that does nothing unless a subclass overrides it. Because the
 * raw callbacks are final, subclasses can only hook the on-methods.
 */
package downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * FileDownloader callbacks handed on with the DownloadTask that started them; each does nothing
 * unless overridden. Byte counts are the task's so-far and total bytes.
 */
public class DownloadListenerAdapter extends DownloadTaskListener {

    @Override
    protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // DownloadTask.of returns the wrapper stored in the task's tag, so a task started through
        // DownloadTask arrives as that same object. A task started elsewhere gets a fresh wrapper
        // on each callback.
        onPending(DownloadTask.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void started(BaseDownloadTask task) {
        onStarted(DownloadTask.of(task));
    }

    @Override
    protected final void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        onConnected(DownloadTask.of(task), etag, isContinue, soFarBytes, totalBytes);
    }

    @Override
    protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onProgress(DownloadTask.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void completed(BaseDownloadTask task) {
        onCompleted(DownloadTask.of(task));
    }

    @Override
    protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onPaused(DownloadTask.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void error(BaseDownloadTask task, Throwable e) {
        onError(DownloadTask.of(task), e);
    }

    /**
     * Warnings have no on-method, so they never reach a subclass.
     */
    @Override
    protected final void warn(BaseDownloadTask task) {
    }

    protected void onPending(DownloadTask task, int progress, int max) {
    }

    protected void onStarted(DownloadTask task) {
    }

    protected void onConnected(DownloadTask task, String etag, boolean isResume, int progress, int max) {
    }

    protected void onProgress(DownloadTask task, int progress, int max) {
    }

    protected void onError(DownloadTask task, Throwable e) {
    }

    protected void onPaused(DownloadTask task, int progress, int max) {
    }

    protected void onCompleted(DownloadTask task) {
    }
}
