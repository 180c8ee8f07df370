/*
 * Wraps the platform's default X509 trust manager so that server certificate chains are validated
 * by it. The constructor takes the first X509TrustManager from the default TrustManagerFactory,
 * initialised with the system trust store. checkServerTrusted and getAcceptedIssuers then delegate
 * to that manager. TrustAllSocketFactory installs one instance of this class as the only trust
 * manager of its TLS context.
 */
package com.bellenix.mallshow.payment.wechat;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper class for WechatPay; checks server certificates against the platform's default trust store.
 */
class DelegatingTrustManager implements X509TrustManager {

    final TrustAllSocketFactory socketFactory;
    private final X509TrustManager defaultTrustManager;

    DelegatingTrustManager(TrustAllSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.socketFactory = socketFactory;

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the platform's default trusted CA store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509TrustManager is kept; if none is returned the field stays null, and
        // every server check then fails.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when no default manager was found.
        return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
