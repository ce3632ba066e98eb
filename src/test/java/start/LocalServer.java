package start;

import org.junit.rules.ExternalResource;

import com.tormedex.fenrolia.QxcConfig;

import stubs.server.ReplacementServer;

/**
 * Starts the replacement server on a free port of this machine for a test and points the app at
 * it (system property server.base.url, which ServerConfig reads first, and the mini-game's
 * QxcConfig.serverUrl, which the server serves under /qxc).
 */
public class LocalServer extends ExternalResource {

    private ReplacementServer server;
    private String qxcUrl;

    @Override
    protected void before() throws Exception {
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", url());
        qxcUrl = QxcConfig.serverUrl;
        QxcConfig.serverUrl = url() + "/qxc";
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("server.base.url");
        QxcConfig.serverUrl = qxcUrl;
    }

    public String url() {
        return "http://localhost:" + server.getPort();
    }
}
