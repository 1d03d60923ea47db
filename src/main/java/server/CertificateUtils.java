/*
 * Builds a TLS socket factory whose trust manager is initialised only with certificates read from
 * raw resources named in the request config. Names are turned into resource ids, each nonzero id
 * is parsed as X.509 into a fresh key store, and that store feeds a TrustManagerFactory for an
 * SSLContext.
 */
package server;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class CertificateUtils {

    public static SSLSocketFactory getSSLSocketFactory(ServerApiRequestConfig config) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, KeyManagementException {
        KeyStore keyStore = buildKeyStore(config);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; null randomness selects the
        // default source.
        sc.init(null, trustManagerFactory.getTrustManagers(), null);
        return sc.getSocketFactory();
    }

    private static KeyStore buildKeyStore(ServerApiRequestConfig serverApiRequestConfig) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null stream and password creates an empty in-memory store.
        keyStore.load(null, null);
        int[] certificates = getBetaCertificates(serverApiRequestConfig.getContext(), serverApiRequestConfig.getBetaCertificatesNames());

        for (Integer cert : certificates) {
            final Certificate certificate = readCert(serverApiRequestConfig.getContext(), cert);
            if (certificate != null) {
                // The alias is ca plus the resource id, so ids stay distinct aliases.
                keyStore.setCertificateEntry("ca" + cert, certificate);
            }
        }
        return keyStore;
    }

    private static Certificate readCert(Context context, int resourceId) throws CertificateException, IOException {
        // A zero id marks a name that was not found as a raw resource and is skipped.
        if (resourceId == 0) {
            return null;
        }
        InputStream cert = context.getResources().openRawResource(resourceId);
        try {
            return CertificateFactory.getInstance("X.509").generateCertificate(cert);
        } finally {
            cert.close();
        }
    }

    private static int[] getBetaCertificates(Context context, String[] betaCertificates) {
        int[] resourceIds = new int[betaCertificates.length];
        for (int i = 0; i < betaCertificates.length; i++) {
            // getIdentifier returns 0 for an unknown name; readCert later skips those entries.
            resourceIds[i] = context.getResources().getIdentifier(betaCertificates[i], "raw", context.getPackageName());
        }
        return resourceIds;
    }

}
