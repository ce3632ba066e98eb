/*
 * Starts the real main screen with the download engine bound to an in-process service, and serves
 * files from a LocalServer rule. It checks DownloadHelper's two entry points. The first test polls
 * for the install screen that the helper starts from the application context. The second checks
 * that the size limit refuses a download with a toast, and that a second request for the same URL
 * right after shows nothing.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tormedex.activity.Main2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.net2.ServerConfig;
import start.LocalServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's download helper, set up at start: a file downloads and is offered for install; a file
 * of the size limit or more is refused with a message, and a repeated tap within 3 s is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /**
     * As a JUnit rule, the local server is started and stopped around each test; the download URLs
     * are built on ServerConfig.getBaseUrl().
     */
    @Rule
    public LocalServer server = new LocalServer();

    private Activity startApp() {
        // Setting up the main screen runs the app's start-up code, where the download helper is
        // set up.
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        FileDownloader.getImpl().bindService();
        // Creating and starting the engine's shared service by hand gives the bound client
        // something to connect to. The file-system stats registered for the save root give the
        // engine room to write. The wait returns once the client reports it is connected.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        ShadowStatFs.registerStats(new File(FileDownloadUtils.getDefaultSaveRootPath()), 100000, 100000, 100000);
        Screens.waitUntil(() -> FileDownloader.getImpl().isServiceConnected());
        return main;
    }

    @Test
    public void aFileDownloadsAndIsOfferedForInstall() throws Exception {
        Activity main = startApp();
        Application app = RuntimeEnvironment.getApplication();
        File saved = new File(FileDownloadUtils.getDefaultSaveRootPath(), "helper.apk");

        DownloadHelper.getInstance().downloadWithWarning(main, ServerConfig.getBaseUrl() + "/apk/helper.apk", saved.getPath(), true, 0);

        // the engine hands its callbacks to the main thread with a short delay
        long end = System.currentTimeMillis() + 15000;
        // Loops for up to 15 s, with 20 ms of main looper work per round, until some screen is
        // started from the application context.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The saved file must hold all 2097024 bytes, and the started screen must carry the
        // package-archive MIME type used for install.
        assertEquals(2097024, saved.length());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void aTooLargeFileIsRefusedAndARepeatedTapIsDropped() throws Exception {
        Activity main = startApp();
        Application app = RuntimeEnvironment.getApplication();
        String url = ServerConfig.getBaseUrl() + "/apk/huge.apk";

        DownloadHelper.getInstance().download(url, new File(app.getCacheDir(), "huge.apk").getPath(), false, 50L * 1024 * 1024);
        ShadowLooper.idleMainLooper();
        assertEquals("文件过大，暂不支持下载", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts makes the later null check prove that the repeated call showed
        // nothing, rather than that an old toast is gone.
        ShadowToast.reset();
        DownloadHelper.getInstance().downloadWithWarning(main, url, new File(app.getCacheDir(), "huge.apk").getPath(), false, 1024);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }
}
