/*
 * Runs DownloadService.onHandleIntent on a daemon worker thread with a download URL and waits
 * until the shadow DownloadManager holds one request. It then marks every enqueued request failed
 * and expects the worker to end within 5 s. A local receiver collects the status extras broadcast
 * on "com.dz.ad.down.BROADCAST", which must include STATUS_FAILED, and no activity may have been
 * started.
 */
package com.dz.ad.down;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's system-download service: a download that fails ends the service's work and is
 * reported as failed, opening no installer, instead of polling forever.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void aFailedDownloadEndsTheWorkAndIsReportedAsFailed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<Integer> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing status extra is recorded as 0.
                statuses.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter("com.dz.ad.down.BROADCAST"));

        // onHandleIntent is called directly on the service object, so the work runs on the worker
        // thread below instead of through startService.
        final DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(
                new Intent().putExtra("download_url", "http://localhost:9/apk/broken_game.apk")));
        // A daemon thread keeps a worker that is still polling from holding the JVM open after the
        // test.
        worker.setDaemon(true);
        worker.start();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // Only sleeps, without idling the looper, because the request is enqueued from the worker
        // thread.
        while (shadowOf(manager).getRequestCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The request ids are not taken from the service, so ids 0 to 99 are probed and each one
        // that exists is set to failed.
        for (long id = 0; id < 100; id++) {
            if (shadowOf(manager).getRequest(id) != null) {
                shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            }
        }

        worker.join(5000);
        // The worker still running after the 5000 ms join means the service kept polling after the
        // failure.
        assertFalse("still polling", worker.isAlive());
        // Local broadcasts are delivered through the main looper, so it is idled before the
        // statuses are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(statuses.toString(), statuses.contains(DownloadManager.STATUS_FAILED));
        assertNull("installer opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
