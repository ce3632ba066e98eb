/*
 * Checks that SDK failures produce error reports on a local replacement server. One test reports
 * an AppException directly; the other two run a DataRequest against a missing page and against a
 * page that is not JSON, and follow its callbacks. Reports arrive asynchronously, so each test
 * counts the server's stored reports first, then polls with waitUntil until the count grows. It
 * then idles a further second so a duplicate report would show up in the count.
 */
package com.lanvivio.base.util;

import com.lanvivio.base.util.network.callback.DataCallback;
import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.util.network.engine.DataRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net2.ServerConfig;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SDK error reports go to the replacement server (the app points ErrorReporter at it at start),
 * once per failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls until done holds or millis run out, idling the main looper between checks so callbacks
     * posted to it can run. On timeout it returns without failing, leaving the assertion that
     * follows to catch it.
     */
    private static void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A request of the SDK's kind to a path the server does not have. */
    private static class MissingPageRequest extends DataRequest<String> {
        final String path;

        MissingPageRequest(String path) {
            this.path = path;
        }

        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }

        @Override
        public String getUrl() {
            return getBaseUrl() + path;
        }

        @Override
        public String parseResponse(String response) {
            // Any body not starting with "{" counts as unreadable, so an HTML page makes parsing
            // throw and takes the error path instead of onSuccess.
            if (!response.startsWith("{")) {
                throw new IllegalStateException("no JSON: " + response);
            }
            return response;
        }

        @Override
        public void handleException(Throwable throwable) {
        }

        @Override
        public Type getTypeOfT() {
            return String.class;
        }

        @Override
        public int getDataId() {
            return 1;
        }
    }

    @Test
    public void aReportedFailureReachesTheServer() throws Exception {
        // Reports from earlier tests stay on the shared server, so each count is taken relative to
        // this baseline.
        final int before = server.files.errorReports.size();
        new AppException(new IOException("no space left"))
                .setErrorCode(String.valueOf(AppException.DOWNLOAD_ERROR))
                .setErrorMessage("downloading file error")
                .reportException();
        waitUntil(() -> server.files.errorReports.size() > before, 10000);

        assertEquals(before + 1, server.files.errorReports.size());
        String report = server.files.errorReports.get(before);
        // The report is JSON carrying the error code, expected here as 20 for DOWNLOAD_ERROR,
        // along with the message and the package name.
        assertTrue(report, report.contains("\"code\":20"));
        assertTrue(report, report.contains("downloading file error"));
        assertTrue(report, report.contains("\"pkg_name\":\"com.ishugui\""));
    }

    @Test
    public void aFailedRequestIsReportedOnceAndEndsOnce() throws Exception {
        final int before = server.files.errorReports.size();
        final List<String> seen = new ArrayList<>();
        new MissingPageRequest("/sdk/missing").setCallBack(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("success");
            }

            @Override
            public void onError(AppException e) {
                seen.add("error " + e.getErrorCode());
            }

            @Override
            public void onEnd() {
                seen.add("end");
            }
        }).doGet();
        // Waits for both the callback's end and the server's report, since they arrive on
        // different threads and in either order.
        waitUntil(() -> seen.contains("end") && server.files.errorReports.size() > before, 10000);
        // time for a second report, if one were sent
        waitUntil(() -> false, 1000);

        // Exactly one error followed by one end, and no success, shows each callback step fires
        // once; a missing page is expected to give code 4.
        assertEquals("[error 4, end]", seen.toString());
        assertEquals(before + 1, server.files.errorReports.size());
        assertTrue(server.files.errorReports.get(before).contains("\"code\":4"));
    }

    @Test
    public void anAnswerThatCannotBeReadIsReportedOnceAndEndsOnce() throws Exception {
        final int before = server.files.errorReports.size();
        final List<String> seen = new ArrayList<>();
        // a page of the server answers, but with HTML instead of the JSON the request reads
        new MissingPageRequest("/h5/sdk_page").setCallBack(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("success");
            }

            @Override
            public void onError(AppException e) {
                seen.add("error " + e.getErrorCode());
            }

            @Override
            public void onEnd() {
                seen.add("end");
            }
        }).doGet();
        waitUntil(() -> seen.contains("end") && server.files.errorReports.size() > before, 10000);
        // A condition that is never true makes waitUntil idle for the full second, leaving time
        // for a second report to arrive before the count is checked.
        waitUntil(() -> false, 1000);

        // The page did answer, so this failure comes from parseResponse and carries code 3 rather
        // than the missing-page code 4.
        assertEquals("[error 3, end]", seen.toString());
        assertEquals(before + 1, server.files.errorReports.size());
    }
}
