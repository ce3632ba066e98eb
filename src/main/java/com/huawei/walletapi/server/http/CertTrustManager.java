/*
 * Validates certificate chains against a keystore bundled in the app's assets rather than the
 * system store. The constructor loads the BKS keystore, passes it to a TrustManagerFactory and
 * keeps the factory's X509 managers. Both check methods delegate to the first of those managers,
 * and getAcceptedIssuers merges the issuers of all of them. Any failure while loading is logged
 * and swallowed, which leaves the list empty.
 */
package com.huawei.walletapi.server.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertTrustManager implements X509TrustManager {
    /**
     * Filled only by the constructor, and empty when the context is null or loading fails.
     */
    protected ArrayList trustManagers = new ArrayList();

    public CertTrustManager(Context context) {
        InputStream inputStream = null;
        try {
            Log.d("WalletManager", "PayX509TrustManager start.");
            if (context != null) {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                KeyStore keyStore = KeyStore.getInstance("bks");
                inputStream = context.getAssets().open("hicloudcertificate.bks");
                inputStream.reset();
                keyStore.load(inputStream, "".toCharArray());
                inputStream.close();
                // Initialising the factory with this keystore makes its entries the only trust
                // anchors for the managers it produces.
                trustManagerFactory.init(keyStore);
                TrustManager[] factoryManagers = trustManagerFactory.getTrustManagers();
                int i = 0;
                while (i < factoryManagers.length) {
                    // The factory may return managers of other kinds; only X509 ones can serve the
                    // delegating methods below.
                    if ((factoryManagers[i] instanceof X509TrustManager)) {
                        this.trustManagers.add((X509TrustManager) factoryManagers[i]);
                    }
                    i += 1;
                }
            } else {
                // Thrown only to reach the IOException handler below, so a null context is logged
                // like a missing asset instead of propagating.
                throw new IOException("context cannot be null");
            }
        } catch (IOException e) {
            Log.w("WalletManager", "PayX509TrustManager IOException.");
        } catch (NoSuchAlgorithmException e) {
            Log.w("WalletManager", "PayX509TrustManager NoSuchAlgorithmException.");
        } catch (CertificateException e) {
            Log.w("WalletManager", "PayX509TrustManager CertificateException.");
        } catch (KeyStoreException e) {
            Log.w("WalletManager", "PayX509TrustManager KeyStoreException.");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.w("WalletManager", "PayX509TrustManager IOException.");
                }
            }
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        // Delegates to the first collected manager and rethrows its CertificateException after
        // logging it. With an empty list, get(0) throws IndexOutOfBoundsException instead.
        try {
            Log.d("WalletManager", "checkClientTrusted start.");
            ((X509TrustManager) this.trustManagers.get(0)).checkClientTrusted(certificates, authType);
            return;
        } catch (CertificateException e) {
            Log.w("WalletManager", "checkClientTrusted CertificateException.");
            throw e;
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        // Uses the first manager with no try block, so its CertificateException reaches the caller
        // directly. An empty list again makes get(0) throw IndexOutOfBoundsException.
        Log.d("WalletManager", "checkClientTrusted start.");
        ((X509TrustManager) this.trustManagers.get(0)).checkServerTrusted(certificates, authType);
        Log.d("WalletManager", "checkClientTrusted end.");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        Log.d("WalletManager", "getAcceptedIssuers");
        // Concatenates each manager's issuers in list order; an empty list yields an empty array.
        ArrayList issuers = new ArrayList();
        Iterator iterator = this.trustManagers.iterator();
        while (iterator.hasNext()) {
            X509TrustManager trustManager = (X509TrustManager) iterator.next();
            issuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return (X509Certificate[]) issuers.toArray(new X509Certificate[issuers.size()]);
    }
}
