/*
 * Adapts a TLS SSLContext, initialized with CertTrustManager as its only trust manager, into the
 * Apache SSLSocketFactory that HttpClientFactory registers for https schemes. Both createSocket
 * overrides take their sockets from that context rather than from the parent class. They then
 * remove every enabled cipher suite whose name contains a weak marker. The layered variant also
 * runs the inherited hostname verifier against the target host.
 */
package com.huawei.walletapi.server.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class SafeSslSocketFactory extends SSLSocketFactory {
    /**
     * The field is initialized before the constructor body runs. getInstance can throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SafeSslSocketFactory(Context context) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The parent gets a null key store. Sockets are created through sslContext instead, and
        // trust decisions come from CertTrustManager.
        super((KeyStore) null);
        TrustManager tm = new CertTrustManager(context);

        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Removes weak cipher suites from an SSL socket; a non-SSL socket is
     * closed and null is returned.
     */
    private static SSLSocket filterCipherSuites(Socket tmpSocket) {
        SSLSocket clientSocket = null;

        // A socket that is not an SSLSocket is closed, and null is returned in its place.
        if (tmpSocket instanceof SSLSocket) {
            clientSocket = (SSLSocket) tmpSocket;
        } else {
            closeSocket(tmpSocket);
        }

        if (clientSocket != null) {
            String[] enabledCiphers = clientSocket.getEnabledCipherSuites();
            List filteredCiphers = new ArrayList();
            String[] cipherArray = enabledCiphers;
            int count = enabledCiphers.length;

            for (int index = 0; index < count; ++index) {
                String cipher = cipherArray[index];
                String upper = cipher.toUpperCase(Locale.ENGLISH);

                // The match is a case-insensitive substring test. For example,
                // SSL_RSA_WITH_RC4_128_MD5 is removed and TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 is
                // kept, and any name containing "DES", 3DES included, is removed. The remaining
                // suites keep their order.
                if (!upper.contains("RC4") && !upper.contains("DES")
                        && !upper.contains("MD5") && !upper.contains("ANON")
                        && !upper.contains("NULL")
                        && !upper.contains("TLS_EMPTY_RENEGOTIATION_INFO_SCSV")) {
                    filteredCiphers.add(cipher);
                }
            }
            clientSocket.setEnabledCipherSuites((String[]) filteredCiphers
                    .toArray(new String[filteredCiphers.size()]));
        }
        return clientSocket;
    }

    private static void closeSocket(Socket tmpSocket) {
        try {
            if (tmpSocket != null) {
                tmpSocket.close();
            } else {
                Log.w("WalletManager", "tmpSocket is null");
            }
        } catch (IOException excpn) {
            Log.e("WalletManager", "tmpSocket close fail");
        }
    }

    @Override
    public final Socket createSocket() throws IOException {
        // The socket is returned unconnected; no hostname check happens here because no host is
        // known yet.
        return filterCipherSuites(this.sslContext.getSocketFactory()
                .createSocket());
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = filterCipherSuites(this.sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose));
        if (sslSocket != null) {
            // The check uses the factory's verifier, which HttpClientFactory sets to the
            // browser-compatible one. On a mismatch, verify throws, so no socket is returned.
            getHostnameVerifier().verify(host, sslSocket);
        }
        return sslSocket;
    }
}
