package start;

import org.junit.rules.ExternalResource;

import stubs.server.ReplacementServer;

/**
 * Starts the replacement server on a free port of this machine for a test and points the app at
 * it (system property server.base.url, which ServerConfig reads first).
 */
public class LocalServer extends ExternalResource {

    private ReplacementServer server;

    @Override
    protected void before() throws Exception {
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("server.base.url");
    }

    public String url() {
        return "http://localhost:" + server.getPort();
    }
}
