/*
 * Keeps one process-wide Apache HttpClient, built on first use, and creates the post and host
 * objects that AbstractHttpRequest sends through it. getHttpClient runs under CLIENT_LOCK. It
 * builds the client through initClient when none exists, then registers a scheme named after the
 * url's protocol and port, such as "https8443", so that port can be reached. initClient creates
 * the socket factories, the params and the base registry once and keeps them in static fields, and
 * later scheme registrations reuse those factories. parseHostInfo turns a url into a secure flag,
 * a host and a port, and scans the string by hand when java.net.URL cannot parse it.
 */
package com.huawei.walletapi.server.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 
 * Get http client
 *
 */
public final class HttpClientFactory {
    /**
     * These static fields are shared by every caller. getHttpClient and initClient read and write
     * them only inside CLIENT_LOCK blocks.
     */
    private static HttpClient httpClient = null;
    private static SSLSocketFactory sslSocketFactory = null;
    private static PlainSocketFactory plainSocketFactory = null;
    private static SchemeRegistry schemeRegistry = null;
    private static HttpParams httpParams = null;

    /**
     * Used only as the monitor that guards the client and factory fields.
     */
    private static final byte[] CLIENT_LOCK = new byte[0];

    /**
     * Calculate scheme name from host info
     * 
     * @param hi
     *            host info
     * @return scheme name
     */
    private static String schemeName(HostInfo hi) {
        String schemeName;

        if (hi.secure) {
            // For example, a secure url on port 443 gives "https443" and a plain url on 8080 gives
            // "http8080". createHttpHost uses the same name, so the host and its registry entry
            // match.
            schemeName = "https" + hi.port;
        } else {
            schemeName = "http" + hi.port;
        }
        return schemeName;
    }

    /**
     * Get http client,create new one if not exist
     * 
     * @param url
     *            http url
     * @param context
     *            context
     * @return http client
     */
    public static HttpClient getHttpClient(
            String url, Context context) {
        synchronized (CLIENT_LOCK) {
            // The client is built once; every later call returns the same instance.
            if (httpClient == null) {
                httpClient = initClient(context);
            }

            HostInfo hostInfo = parseHostInfo(url);
            String scheme = schemeName(hostInfo);

            SchemeRegistry registry = httpClient.getConnectionManager()
                    .getSchemeRegistry();
            // Each distinct scheme name is registered once, bound to the port parsed from the url.
            if (registry.get(scheme) == null) {
                if (hostInfo.secure) {
                    registry.register(new Scheme(scheme, sslSocketFactory,
                            hostInfo.port));
                } else {
                    registry.register(new Scheme(scheme, plainSocketFactory,
                            hostInfo.port));
                }
            }
            // The parameter is set on the shared client's params, so it applies to every request
            // made through that client.
            httpClient.getParams().setParameter("accept-encoding", "gzip");
            return httpClient;
        }
    }

    private static HostInfo parseHostInfo(String uri) {

        // A null or empty url is rejected with NspException code 2.
        if (TextUtils.isEmpty(uri)) {
            throw new NspException(2, "Url is empty.");
        }
        HostInfo hi = new HostInfo();
        int port;
        String host = "";

        try {
            URL url = new URL(uri);
            host = url.getHost();
            // getPort returns -1 when the url names no port; the check below replaces that value.
            port = url.getPort();
        } catch (Exception e) {
            Log.w("WalletManager", "getURLInfo: Exception");
            // On a parse failure the port becomes 443 whatever the scheme, and host stays empty,
            // so the scan below fills it in.
            port = 443;
        }

        if (TextUtils.isEmpty(host)) {
            int start = uri.indexOf("//");
            if (start == -1) {
                start = 0;
            } else {
                start += 2;
            }

            int end = uri.indexOf(':', start);

            if (end == -1) {
                end = uri.indexOf('/', start);
                if (end < 0)
                    end = uri.length();
            }
            host = uri.substring(start, end);
        }

        boolean isHttps = uri.toLowerCase(Locale.getDefault()).startsWith(
                "https");

        // A missing port defaults by protocol: 443 for https, 80 for anything else.
        if (port <= 0) {
            // choose the right port
            port = isHttps ? 443 : 80;
        }

        if (isHttps) {
            hi.secure = true;
        } else {
            hi.secure = false;
        }
        hi.port = port;

        // An empty host leaves hi.host unassigned.
        if (!TextUtils.isEmpty(host)) {
            hi.host = host;
        }
        return hi;
    }

    private static HttpClient initClient(Context context) {
        synchronized (CLIENT_LOCK) {
            try {
                synchronized (CLIENT_LOCK) {
                    try {
                        // Params, factories and the base registry are built only while
                        // sslSocketFactory is still null. A key or TLS setup failure from
                        // SafeSslSocketFactory is logged here rather than thrown.
                        if (sslSocketFactory == null) {
                            httpParams = new BasicHttpParams();
                            HttpProtocolParams.setContentCharset(httpParams,
                                    "UTF-8");
                            /**
                             * Disable Expect-Continue requirement.
                             */
                            HttpProtocolParams.setUseExpectContinue(
                                    httpParams, false);

                            // allow 20 parallel connections per host
                            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
                                    20);

                            // Each route allows 20 connections by default, except localhost on
                            // port 80, which allows 100.
                            connPerRoute.setMaxForRoute(new HttpRoute(
                                    new HttpHost("localhost", 80)), 100);
                            ConnManagerParams.setMaxConnectionsPerRoute(
                                    httpParams, connPerRoute);

                            // 800 maximum concurrent connections.
                            ConnManagerParams.setMaxTotalConnections(httpParams,
                                    800);

                            sslSocketFactory = new SafeSslSocketFactory(context);
                            sslSocketFactory
                                    .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                            schemeRegistry = new SchemeRegistry();
                            // The base registry holds "https" on 443 and "http" on 80.
                            // getHttpClient adds port-suffixed names as urls need them.
                            schemeRegistry.register(new Scheme("https",
                                    sslSocketFactory, 443));

                            plainSocketFactory = PlainSocketFactory
                                    .getSocketFactory();
                            schemeRegistry.register(new Scheme("http",
                                    plainSocketFactory, 80));
                        }
                    } catch (UnrecoverableKeyException excpn) {
                        Log.w("WalletManager",
                                "SSLContext initSocketFactory failed: UnrecoverableKeyException");
                    } catch (KeyStoreException excpn) {
                        Log.w("WalletManager",
                                "SSLContext initSocketFactory failed: KeyStoreException");
                    } catch (KeyManagementException excpn) {
                        Log.w("WalletManager",
                                "SSLContext initSocketFactory failed: KeyManagementException");
                    } catch (NoSuchAlgorithmException excpn) {
                        Log.w("WalletManager",
                                "SSLContext initSocketFactory failed: NoSuchAlgorithmException");
                    }
                }
                // Each call builds a new connection manager and client; getHttpClient calls this
                // only while httpClient is null.
                ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
                        httpParams, schemeRegistry);
                HttpClient client = new DefaultHttpClient(connectionManager, httpParams);
                WeakReference httpClientRef = new WeakReference<HttpClient>(
                        client);

                return client;
            } catch (Exception excpn) {
                // Any other failure while building the client becomes an NspException with the
                // cause attached.
                throw new NspException("ClientConnectionManager init wrong",
                        excpn);
            }
        }
    }

    /**
     * Create http post message for data
     * 
     * @param url
     *            http url
     * @return new HttpPost
     */
    public static HttpPost createPost(String url) {
        HttpPost httpPost = new HttpPost(url);

        if (httpPost != null) {
            // Each post gets 30-second connect and read timeouts and does not follow redirects. A
            // 302 therefore reaches executePost unchanged, and executePost treats it like 200.
            httpPost.getParams().setParameter(
                    "http.connection.timeout", Integer.valueOf(30000));
            httpPost.getParams().setParameter(
                    "http.socket.timeout", Integer.valueOf(30000));
            httpPost.getParams().setParameter(
                    "http.protocol.handle-redirects", Boolean.valueOf(false));
        }
        return httpPost;
    }

    /**
     * Create new HTTP host by url
     * 
     * @param url
     *            http url
     * @return new HTTP host
     */
    public static HttpHost createHttpHost(String url) {
        // The url is parsed here separately from getHttpClient, but the same url always yields the
        // same host, port and scheme name.
        HostInfo hostInfo = parseHostInfo(url);

        String schemeName = schemeName(hostInfo);

        return new HttpHost(hostInfo.host, hostInfo.port, schemeName);
    }

}
