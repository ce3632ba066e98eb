/*
 * Single no-argument callback through which task completion is signalled.
 */
package com.xg.sdk.ad.listener;

public interface TaskCallback {
        void onTaskDone();
    }
