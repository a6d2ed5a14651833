/*
 * Builds an OkHttp client builder whose TLS setup uses the platform's default trust store.
 * getX509TrustManager picks the X.509 trust manager, getSocketFactory wraps it in an SSLContext,
 * and the builder gets that socket factory together with the platform's default hostname verifier.
 * Each helper returns null on failure, and the builder then keeps OkHttp's own defaults for that
 * part.
 */
package org.jaltavia.sdk.utils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpsUtils {

    /**
     * Returns the builder unbuilt so callers can add further settings before build().
     */
    public static OkHttpClient.Builder getX509TrustHttpsClientBuilder() {
        X509TrustManager trustManager = getX509TrustManager();
        OkHttpClient.Builder httpsClientBuilder = new OkHttpClient.Builder();
        // The trust manager goes along with the factory because OkHttp's sslSocketFactory call
        // takes both.
        SSLSocketFactory socketFactory = trustManager != null ? getSocketFactory(trustManager) : null;
        // Without a socket factory the client keeps its default TLS setup
        if (socketFactory != null) {
            httpsClientBuilder.sslSocketFactory(socketFactory, trustManager);
        }
        httpsClientBuilder.hostnameVerifier(getHostnameVerifier());
        return httpsClientBuilder;
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }


    private static SSLSocketFactory getSocketFactory(TrustManager trustManager) {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean the client presents no certificate of its own.
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    // Trust manager backed by the platform's default trust store
    private static X509TrustManager getX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore loads the system's installed CA certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // The first X.509 manager in the factory's list is the one used.
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }
}
