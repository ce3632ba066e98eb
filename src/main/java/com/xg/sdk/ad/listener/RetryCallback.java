/*
 * Single no-argument callback through which a retry is signalled.
 */
package com.xg.sdk.ad.listener;

public interface RetryCallback {
    void onRetry();
}
