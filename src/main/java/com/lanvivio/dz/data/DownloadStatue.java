package com.lanvivio.dz.data;

/**
 * Where the download of an ad's app stands; the reward video's button text follows it (in this
 * order: 下载中, 立即打开, 立即安装, and before any download the ad's own text).
 */
public enum DownloadStatue {
    DOWNLOADING,
    INSTALLED,
    DOWNLOADED,
    READY
}
