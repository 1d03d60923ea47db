/*
 * Image downloader that can fetch pictures from test servers over HTTPS. An SSL socket factory is
 * built once from the server bundle when the downloader is constructed. Every connection the base
 * loader opens then passes through createConnection. Only HTTPS connections whose URL matches the
 * BetaUtils pattern get that factory; all other connections keep the default one.
 */
package ru.zentevia.zhurnal.pictures;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import drarefen.AppLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.CertificateUtils;
import server.ServerApi;

/**
 * Загрузчик изображений.
 * Нужен для того, чтобы "подсовывать" изображения с бета-сервера с самоподписанным сертификатом.
 */
public class UniversalImageDownloader extends BaseImageDownloader {
    /**
     * Built in the constructor and shared by every beta-server connection this downloader opens.
     */
    private SSLSocketFactory sslSocketFactory;

    public UniversalImageDownloader(Context context) {
        super(context);
        initSSlCertificate();
    }

    /**
     * Errors from building the factory are logged instead of thrown, so the downloader is still
     * constructed.
     */
    private void initSSlCertificate() {
        try {
            sslSocketFactory = CertificateUtils.getSSLSocketFactory(ServerApi.getBundle());
        } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException | CertificateException | IOException e) {
            AppLog.error(e);
        }
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // The match is a regex find, so the pattern may occur anywhere in the URL; for example, a
        // URL with a host label like "x.test12." followed by the expected domain counts as beta.
        boolean isBetaFileUrl = BetaUtils.isBetaServerFile(url);
        // Both checks are needed: a plain HTTP connection has no socket factory to replace, even
        // when its URL matches.
        if (connection instanceof HttpsURLConnection && isBetaFileUrl) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }
}
