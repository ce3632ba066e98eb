/*
 * Holds what one download request needs and sends it. Builder checks that an id, URL and
 * DownloadInfo are set, then creates the task. execute opens a connection, adds the caller's
 * headers, then the conditional headers and DownloadInfo settings when resumable, then a default
 * User-Agent, and sends. rebuildForOffset swaps in a new DownloadInfo once progress moves, so a
 * later execute uses the new offset.
 */
package com.tormedex.filedownloader.download;

import android.text.TextUtils;

import com.tormedex.filedownloader.model.FileDownloadHeader;

import downloadconnection.FileDownloadConnection;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装了建立网络请求所有需要的属性，创建请求的build方式，创建连接并得到连接结果的功能
 */
public class ConnectTask {

    /**
     * Replaced, not mutated, by rebuildForOffset, so callers holding the old instance from
     * getDownloadInfo keep stale offsets.
     */
    private DownloadInfo downloadInfo;

    /**
     * Null until execute has sent the request.
     */
    private Map<String, List<String>> responseHeaders;
    private List<String> redirectLocations;


    final int taskId;
    final String url;
    final FileDownloadHeader headers;
    /**
     * Set only by the constructor, and Builder always passes null.
     */
    private String etag;

    private ConnectTask(DownloadInfo downloadInfo, int taskId, final String url, String etag,
                        FileDownloadHeader headers) {
        this.taskId = taskId;
        this.url = url;
        this.etag = etag;
        this.headers = headers;
        this.downloadInfo = downloadInfo;
    }

    void rebuildForOffset(final long offset) {
        // Equal offsets mean nothing was written since this info was made, so the same instance is
        // kept.
        if (offset == downloadInfo.currentOffset) {
            downloadutil.FileDownloadLogger.debug(this, "no data download, no need to update");
            return;
        }

        // Shrinks the remaining length by the bytes gained, e.g. contentLength 1000, currentOffset
        // 200, offset 500 gives 1000 - 300 = 700. Start and end offsets carry over.
        long total = downloadInfo.contentLength - (offset - downloadInfo.currentOffset);
        downloadInfo = DownloadInfo.DownloadInfoFactory
                .create(downloadInfo.startOffset, offset, downloadInfo.endOffset, total);
    }

    FileDownloadConnection execute() throws IOException, IllegalAccessException {
        final FileDownloadConnection connection = ConnectionFactory.create().open(url);
        // Every header must be added before sendRequest, since that call sends the request.
        addHeaders(connection);
        addConditionalHeaders(connection);

        addUserAgent(connection);

        connection.sendRequest();
        responseHeaders = connection.getResponseHeaders();

        redirectLocations = new ArrayList<>();
        return downloadconnection.ConnectResult.create(responseHeaders, connection, redirectLocations);
    }

    private void addHeaders(FileDownloadConnection connection) {
        if (headers != null) {
            final HashMap<String, List<String>> headerMap = headers.getHeaders();
            if (headerMap != null) {
                for (HashMap.Entry<String, List<String>> entry : headerMap.entrySet()) {
                    final String key = entry.getKey();
                    final List<String> values = entry.getValue();
                    if (values != null) {
                        // Each value is added separately, so a key with several values becomes
                        // repeated headers, and a null value list adds nothing.
                        for (String value : values) {
                            connection.addHeader(key, value);
                        }
                    }
                }
            }
        }

    }

    private void addConditionalHeaders(FileDownloadConnection connection) throws ProtocolException {
        // Only a resumable connection gets If-Match and the download info's own request settings.
        if (!connection.isResumable(etag, downloadInfo.startOffset)) {
            return;
        }

        if (!TextUtils.isEmpty(etag)) {
            connection.addHeader("If-Match", etag);
        }

        downloadInfo.processConnection(connection);
    }

    private void addUserAgent(FileDownloadConnection connection) {
        // The HashMap lookup matches the key exactly, so only a caller entry spelled "User-Agent"
        // suppresses the default.
        if (headers == null || headers.getHeaders().get("User-Agent") == null) {
            connection.addHeader("User-Agent", downloadutil.FileDownloadUtils.getUserAgent());
        }
    }


    boolean hasDownloadedBytes() {
        // True once any byte has been recorded, i.e. currentOffset is at least 1.
        return downloadInfo.currentOffset > 0;
    }

    String getRedirectLocation() {
        // Gives the most recently recorded location, or null before execute or when none was
        // recorded.
        return redirectLocations != null && !redirectLocations.isEmpty() ?
                redirectLocations.get(redirectLocations.size() - 1) : null;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    static class Builder {
        /**
         * Boxed so that null means unset, which build rejects.
         */
        private Integer id;
        private String url;
        private String path;
        private FileDownloadHeader header;
        private DownloadInfo downloadInfo;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setHeader(FileDownloadHeader header) {
            this.header = header;
            return this;
        }

        public Builder setDownloadInfo(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            return this;
        }

        ConnectTask build() {
            // A missing id, DownloadInfo or URL fails here with no message. The header may stay
            // null, and addHeaders then adds nothing.
            if (id == null || downloadInfo == null || url == null) {
                throw new IllegalArgumentException();
            }
            // No etag is known to the builder, so none is passed.
            return new ConnectTask(downloadInfo, id, url, null, header);
        }
    }

    /**
     * Empty Throwable subtype with no message or state of its own.
     */
    static class Reconnect extends Throwable {}
}
