/*
 * Opens HTTP connections to picture URLs, follows redirects, and hands a buffered response stream
 * to a Listener. Failures become listener callbacks plus a boolean result. The SSL socket factory
 * is built once in the constructor from the server bundle. It is applied only to HTTPS connections
 * whose URL BetaUtils flags. If building it fails, the error is logged and the factory stays null,
 * so connections use the platform default. The caller must read the stream inside onSuccess,
 * because openConnection disconnects right after that callback returns.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;

import drarefen.AppLog;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import ru.zentevia.zhurnal.pictures.BetaUtils;

import server.CertificateUtils;
import server.ServerApi;

class NetworkManager {

    /**
     * Buffer size of the stream passed to onSuccess.
     */
    private static final int FILE_MAX_SIZE = 8192;
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    /**
     * Redirect hops followed before giving up and judging the last response as it stands.
     */
    private static final int MAX_REDIRECT_COUNT = 5;

    private SSLSocketFactory sslSocketFactory;

    NetworkManager(Context context) {
        initSSlCertificate(context);
    }

    private void initSSlCertificate(Context context) {
        try {
            sslSocketFactory = CertificateUtils.getSSLSocketFactory(ServerApi.getBundle());
        } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException | CertificateException | IOException ex) {
            AppLog.error(ex);
        }
    }

    /**
     * Returns true when the body was delivered, or when the resource failed but the picture type
     * is optional.
     */
    boolean openConnection(String url, DownloadTask.PictureType pictureType, Listener listener) {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = createConnection(url);
            int redirect = 0;
            // Any 3xx code counts, since 301 / 100 == 3; after five hops a response that still
            // redirects falls through to the non-200 branch.
            while (connection.getResponseCode() / 100 == 3) {
                if (redirect < MAX_REDIRECT_COUNT) {
                    String newUrl = connection.getHeaderField("Location");
                    // Each replaced connection is disconnected before the next opens, because
                    // finally closes only the last one.
                    connection.disconnect();
                    connection = createConnection(newUrl);
                    redirect++;
                } else {
                    break;
                }
            }
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                InputStream stream = new BufferedInputStream(input, FILE_MAX_SIZE);
                listener.onSuccess(stream);
                success = true;
            } else {
                closeSilently(connection.getInputStream());
            }
        } catch (SocketTimeoutException | SocketException e) {
            listener.onConnectionError();
        } catch (IOException e) {
            // For example, a failed USER_AVATAR fetch reports canSkipError true and openConnection
            // returns true, so the caller carries on without that picture.
            boolean canSkipError = canSkipError(pictureType);
            listener.onResourceNotAvailableError(canSkipError);
            success = canSkipError;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    private void closeSilently(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (Exception ex) {
            //nothing
        }
    }

    private HttpURLConnection createConnection(String url) throws IOException {
        URL pictureUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) pictureUrl.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        boolean isBetaServerFile = BetaUtils.isBetaServerFile(url);
        if (connection instanceof HttpsURLConnection && isBetaServerFile && sslSocketFactory != null) {
            HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
            sslConnection.setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }

    /**
     * Only user avatars and big topic avatars are optional.
     */
    private boolean canSkipError(DownloadTask.PictureType pictureType) {
        boolean isPictureTypeUserAvatar = pictureType == DownloadTask.PictureType.USER_AVATAR;
        boolean isPictureTypeTopicAvatarBig = pictureType == DownloadTask.PictureType.TOPIC_AVATAR_BIG;
        return isPictureTypeUserAvatar || isPictureTypeTopicAvatarBig;
    }

    public interface Listener {

        void onSuccess(InputStream inputStream);

        void onResourceNotAvailableError(boolean canSkipError);

        void onConnectionError();
    }
}
