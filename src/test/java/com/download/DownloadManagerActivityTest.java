/*
 * Runs the download centre end to end under Robolectric against a ReplacementServer started once
 * for the class. The server's port is published through the server.base.url system property before
 * any test runs. setUp resets the ad SDK's singleton by reflection and grants permissions.
 * engineUp starts the FileDownloader service by hand and registers free disk space, and mobileOnly
 * fakes a mobile-only connection so the ad download asks first. The main test goes from the
 * confirm dialog to the centre's row, then through pause, resume, completion, the install intents
 * and a failed download, with waitUntil pumping the looper between steps.
 */
package com.download;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.download.view.ProgressButton;
import com.ishugui.R;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tormedex.activity.Main2Activity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.DownloadAppDialog;
import app.format.SizeFormatter;
import app.helper.ActivityNavigator;
import app.request.AdApi;
import app.net2.ServerConfig;
import download.manager.DownloadManager2;
import download.model.DownloadInfo;
import downloader.DownloadEngine;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download centre: an ad's APK download from the replacement server (asked first off Wi-Fi),
 * shown in the centre reached from the marketing entry, paused, resumed, finished and offered for
 * install through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private static ReplacementServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReplacementServer(0).start();
        // Set once in @BeforeClass, so it is in place before any activity or request in either
        // test starts.
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the ad SDK's network helper is a process-wide singleton; each test has its own application
        Field adApi = AdApi.class.getDeclaredField("instance");
        // The field is private, so setAccessible is needed before set(null, null) can clear the
        // static instance kept from an earlier test.
        adApi.setAccessible(true);
        adApi.set(null, null);
        // Grants the permissions the download path checks, so a missing grant does not stop the
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30000 ms; the final assert carries the step name, so a timeout reports
        // which step never completed.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the engine hands its callbacks to the main thread with a short delay
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Only mobile data: the ad SDK asks before a download. */
    private void mobileOnly() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile one and Wi-Fi is set to disconnected, so any
        // check the download path makes sees the device as off Wi-Fi.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The download engine's service, which the system would start when the app binds it. */
    private static void engineUp() throws InterruptedException {
        // The order matters: the manager's engine is initialised first, then the service
        // Robolectric would not start by itself is created and started, then the test waits until
        // the engine reports running.
        DownloadManager2.getInstance().initEngine();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        waitUntil("engine connected", () -> DownloadEngine.getInstance().isRunning());
        // room on the (simulated) disk for the engine's free-space check
        ShadowStatFs.registerStats(new File(FileDownloadUtils.getDefaultSaveRootPath()), 100000, 100000, 100000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list position of a download (other tests' downloads may be listed too). */
    private static int positionOf(String url) {
        // Linear scan over the manager's entries by URL; it returns -1 when no entry has that URL.
        for (int i = 0; i < DownloadManager2.getInstance().getCount(); i++) {
            if (url.equals(DownloadManager2.getInstance().getInfo(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // Returns null while the RecyclerView has no holder laid out at that position, which the
        // callers poll on.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void anAdApkDownloadsPausesResumesAndOffersItsInstall() throws Exception {
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        engineUp();
        mobileOnly();

        // an ad's download off Wi-Fi: the user is asked first
        String url = ServerConfig.getBaseUrl() + "/apk/slow_reader_helper.apk";
        // The download is started from the main activity with an icon on the same server; with
        // only mobile data this shows a dialog first.
        DownloadManager2.getInstance().startDownload(main, "阅读助手", ServerConfig.getBaseUrl() + "/img/helper_icon.png", url);
        // Idling the looper lets the dialog appear before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DownloadAppDialog);
        assertTrue(((TextView) ask.findViewById(R.id.textview_content)).getText().toString().contains("阅读助手"));
        // Confirming the dialog starts the download, after which positionOf finds its entry.
        ask.findViewById(R.id.textview_ok).performClick();

        // the saved file goes to the app's download folder
        final int position = positionOf(url);
        DownloadInfo info = DownloadManager2.getInstance().getInfo(position);
        // Checking for the save root plus a separator keeps a sibling folder with the same prefix
        // from passing.
        assertTrue(info.getPath(), info.getPath().startsWith(FileDownloadUtils.getDefaultSaveRootPath() + File.separator));

        // the marketing entry opens the download centre, which shows the running download
        ActivityNavigator.openByName("DownloadManagerActivity");
        // openByName starts the centre by class name, and Screens.next returns the activity
        // started from main.
        Activity centre = Screens.next(main);
        assertTrue(centre instanceof DownloadManagerActivity);
        assertTrue(Screens.texts(centre).contains("下载中心"));
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // The position is captured as a final local for the lambdas; the row only exists once the
        // list has laid it out.
        waitUntil("row shown", () -> row(list, position) != null);
        final View row = row(list, position);
        assertEquals("阅读助手", text(row, R.id.tv_name));
        final ProgressButton action = row.findViewById(R.id.bt_action);
        // Waits for both the pause label and at least one downloaded byte, so the pause click
        // below acts on a running transfer.
        waitUntil("downloading", () -> "暂停".equals(action.getText().toString())
                && DownloadManager2.getInstance().getDownloadedSize(info.getId()) > 0);
        // The size text must end in "/" plus the formatted total of 2097024 bytes, the length the
        // finished file is later checked against.
        assertTrue(text(row, R.id.tv_size).endsWith("/" + SizeFormatter.formatSize(2097024)));

        // pause
        action.performClick();
        // The pause is confirmed through the manager's status query rather than the label, before
        // the row's texts are read.
        waitUntil("paused", () -> DownloadManager2.getInstance().queryStatus(info.getId(), info.getPath()) == -2);
        assertEquals("已暂停", text(row, R.id.tv_net_speed));
        assertEquals("开始", action.getText().toString());
        // There is no file at the final path while paused; it only appears there at the end, as
        // the length check after resume shows.
        assertFalse(new File(info.getPath()).exists());

        // resume: it goes on from where it stopped and finishes
        action.performClick();
        // The same button resumes the download, and its label turns to the install text once the
        // download has finished.
        waitUntil("completed", () -> "安装".equals(action.getText().toString()));
        assertEquals("已完成", text(row, R.id.tv_net_speed));
        // The complete file holds all 2097024 bytes, so the resume carried on until the end.
        assertEquals(2097024, new File(info.getPath()).length());

        // the finished APK is offered for install through the app's FileProvider
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // Clicking the finished row's button starts another ACTION_VIEW intent.
        action.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // a failed download shows as failed
        String broken = ServerConfig.getBaseUrl() + "/apk/broken_game.apk";
        // The broken download is started from the application context with an empty icon URL, and
        // a fresh centre is opened directly by intent.
        DownloadManager2.getInstance().startDownload(app, "坏包", "", broken);
        Activity centre2 = Screens.start(new Intent(app, DownloadManagerActivity.class));
        RecyclerView list2 = centre2.findViewById(R.id.recycler_view);
        final int failed = positionOf(broken);
        // Waits until the row exists and shows the failed label, since the failure arrives
        // asynchronously.
        waitUntil("failed row", () -> row(list2, failed) != null
                && "下载失败".equals(text(row(list2, failed), R.id.tv_net_speed)));
        assertEquals("坏包", text(row(list2, failed), R.id.tv_name));
        // After a failure the button offers to start again.
        assertEquals("开始", text(row(list2, failed), R.id.bt_action));
    }

    @Test
    public void aRecycledRowButtonShowsProgressAgainAfterAFinishedItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressButton button = (ProgressButton) android.view.LayoutInflater.from(host)
                .inflate(R.layout.item_download_info, null).findViewById(R.id.bt_action);
        // The button is laid out at 200×60 and drawn at progress 100, so the background captured
        // below is the finished one.
        button.layout(0, 0, 200, 60);
        button.setProgress(100);
        button.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 60, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.drawable.Drawable finished = button.getBackground();

        // the row is bound to another item that is at 30 %
        button.setProgress(30);
        // After setProgress(30) the background must be a different object, as when a recycled row
        // is bound to an unfinished item.
        assertFalse(finished == button.getBackground());
    }
}
