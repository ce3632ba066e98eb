package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's app-wide download listener (ad service, not rebuilt); the
 * stand-in ads download nothing, so it is never called.
 */
public interface TTGlobalAppDownloadListener {
}
