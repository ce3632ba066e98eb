/*
 * Single callback that reports an operation's outcome as a success boolean.
 */
package com.xg.sdk.ad.listener;

public interface ResultCallback {
    void onResult(boolean success);
}
