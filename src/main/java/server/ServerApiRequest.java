package server;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

/**
 * Description:
 * <p>
 * Server request processing.
 * Inside, it creates a connection based on the passed configuration, and also processes the received answers.
 * You can perform requests both asynchronously and synchronously.
 */
public class ServerApiRequest {

    /**
     * Applies only to asynchronous calls. Synchronous calls share one thread, so they run one at a
     * time in submission order.
     */
    private final static int THREAD_POOL_SIZE = 10;
    private final static ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
    private final static ExecutorService EXECUTOR_SERVICE_ASYNC = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    private ServerApiRequest() {
    }

    /**
     * Runs on the single-thread executor, queued behind any earlier synchronous call.
     */
    protected static Future call(String url, String body, ServerApiRequestConfig config, ServerApiRequestCallback callback) {
        return call(url, body, config, callback, false);
    }

    /**
     * Creates a connection based on the parameters passed through the configuration.
     * After making the request, closes the connection.
     *
     * @param url    API url, endpoint
     * @param body   The request body.
     * @param config Connection configuration
     * @return Response as {@link Response}
     */
    public static Response request(String url, String body, ServerApiRequestConfig config) {
        // On failure the result stays empty and error is set. On success error stays null.
        String result = "";
        RequestError error = null;
        HttpURLConnection conn = null;

        // Stays -1 when no response code was read, which RequestError treats as no code.
        int responseCode = -1;

        try {
            conn = openConnectionByParams(url, config);

            // A certificate setup failure is rethrown unchecked instead of becoming a
            // RequestError.
            if (config.isBetaServer() && conn instanceof HttpsURLConnection) {
                try {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(CertificateUtils.getSSLSocketFactory(config));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }

            conn.connect();

            // The body must be fully written and the stream closed before the response code is
            // read.
            writeRequest(conn.getOutputStream(), config.getEncoding(), body);
            responseCode = conn.getResponseCode();

            // Only 200 counts as success. Any other code, including other 2xx codes, becomes
            // INTERNAL_SERVER_EXCEPTION.
            if (responseCode == 200) {
                result = StringUtils.convertStreamToString(conn.getInputStream());
            } else {
                error = new RequestError(ServerApiException.INTERNAL_SERVER_EXCEPTION).setResponseCode(responseCode);
            }
        } catch (SocketTimeoutException ex) {
            error = new RequestError(ServerApiException.SERVER_NOT_RESPONDING_EXCEPTION).setException(ex).setResponseCode(responseCode);
        } catch (IOException ex) {
            // Also covers an unknown encoding name, since UnsupportedEncodingException is an
            // IOException.
            error = new RequestError(ServerApiException.INTERNAL_USER_EXCEPTION).setException(ex).setResponseCode(responseCode);
        }
        disconnectConnection(conn);

        return new Response(result, error);
    }

    /**
     * Creating a connection based on the parameters passed through the configuration.
     *
     * @param urlAsAsString The final API-url to which you can send a request.
     * @param config        Configuration for creating a connection to Server.
     * @return The final connection based on the characteristics of the request
     * @throws IOException The exception that was thrown during the connection process.
     */
    private static HttpURLConnection openConnectionByParams(String urlAsAsString, ServerApiRequestConfig config) throws IOException {
        // Headers and request method are set here, before connect(), because HttpURLConnection
        // rejects them afterwards.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlAsAsString).openConnection();

        HashMap<String, String> map = config.getHeaders();
        for (String key : map.keySet()) {
            conn.setRequestProperty(key, map.get(key));
        }

        // Values are milliseconds. An unset config value of 0 means wait indefinitely.
        conn.setReadTimeout(config.getReadTimeout());
        conn.setConnectTimeout(config.getConnectionTimeout());
        conn.setRequestMethod(config.getConnectType());
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Writing the request body to the connection output stream.
     *
     * @param os       OutputStream to which the request will be written.
     * @param encoding The encoding in which the request will be written.
     * @param body     The body of the request.
     * @throws IOException The exception that was thrown during the connection process.
     */
    private static void writeRequest(OutputStream os, String encoding, String body) throws IOException {
        // body must not be null. Closing the writer also closes the connection's output stream.
        OutputStreamWriter writer = new OutputStreamWriter(os, encoding);
        BufferedWriter buff = new BufferedWriter(writer);

        buff.write(body);
        buff.flush();
        buff.close();
    }

    /**
     * @param conn Active HTTP connection.
     */
    private static void disconnectConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Creates a connection based on the parameters passed through the configuration, processes the request, and calls the appropriate callback method based on the result.
     * After making the request, closes the connection.
     *
     * @param urlAsAsString The final API-url to which you can send a request.
     * @param body          The request body.
     * @param config        Configuration for creating a connection to Server.
     * @param callback      The callback through which the result of the execution is returned.
     * @param isAsync       Describes whether a request will be executed in asynchronous mode.
     * @return The task {@link Future} that can be canceled.
     */
    protected static Future call(final String urlAsAsString, final String body,
                                 final ServerApiRequestConfig config, final ServerApiRequestCallback callback,
                                 boolean isAsync) {
        // Asynchronous calls share a pool of ten threads. All others wait on the single thread.
        ExecutorService es = isAsync ? EXECUTOR_SERVICE_ASYNC : EXECUTOR_SERVICE;
        // The Thread object serves only as a Runnable, and the executor's own thread runs it.
        return es.submit(new Thread(new Runnable() {
            @Override
            public void run() {
                // An interrupted pool thread returns without calling either callback method.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                HttpURLConnection conn = null;

                int responseCode = -1;

                try {
                    conn = openConnectionByParams(urlAsAsString, config);

                    if (config.isBetaServer() && conn instanceof HttpsURLConnection) {
                        try {
                            ((HttpsURLConnection) conn).setSSLSocketFactory(CertificateUtils.getSSLSocketFactory(config));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(new RequestError(ServerApiException.INTERNAL_USER_EXCEPTION).setException(e).setResponseCode(responseCode));
                            disconnectConnection(conn);
                            return;
                        }
                    }

                    conn.connect();

                    writeRequest(conn.getOutputStream(), config.getEncoding(), body);
                    responseCode = conn.getResponseCode();

                    if (responseCode == 200) {
                        String result = StringUtils.convertStreamToString(conn.getInputStream());
                        // Callbacks run on the executor thread, not the caller's.
                        callback.onDataReceived(result);
                    } else {
                        callback.onError(new RequestError(ServerApiException.INTERNAL_SERVER_EXCEPTION).setResponseCode(responseCode));
                    }
                } catch (SocketTimeoutException ex) {
                    callback.onError(new RequestError(ServerApiException.SERVER_NOT_RESPONDING_EXCEPTION).setException(ex).setResponseCode(responseCode));
                } catch (IOException ex) {
                    callback.onError(new RequestError(ServerApiException.INTERNAL_USER_EXCEPTION).setException(ex).setResponseCode(responseCode));
                }
                disconnectConnection(conn);
            }
        }));
    }

    /**
     * Wrapper class for the API response after it completes with a success or error status.
     */
    public static class Response {
        /**
         * error is null on success. On failure successResult is empty.
         */
        private RequestError error;
        private String successResult;

        public Response(String successResult, RequestError error) {
            this.error = error;
            this.successResult = successResult;
        }

        public RequestError getError() {
            return error;
        }

        public String getSuccessResult() {
            return successResult;
        }
    }

    /**
     * Server API response exception.
     */
    public static class RequestError {
        private ServerApiException mServerApiException;

        private String mMessage;
        private Exception mException;
        private boolean mShowNoConnectionDialog;
        private int mResponseCode = -1;

        public RequestError(ServerApiException serverApiException) {
            mServerApiException = serverApiException;
        }

        public void setShowNoConnectionDialog(boolean showNoConnectionDialog) {
            mShowNoConnectionDialog = showNoConnectionDialog;
        }

        public boolean isShowNoConnectionDialog() {
            return mShowNoConnectionDialog;
        }

        public Exception getException() {
            return mException;
        }

        /**
         * Private, so only ServerApiRequest can set the code.
         */
        private RequestError setResponseCode(int responseCode) {
            mResponseCode = responseCode;
            return this;
        }

        public RequestError setException(Exception exception) {
            mException = exception;
            return this;
        }

        public RequestError setCustomMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Priority is custom message, then response code, then exception message. For example, a
         * 404 with no custom message gives "404".
         */
        public String getMessage() {
            if (mMessage != null) {
                return mMessage;
            } else if (mResponseCode != -1) {
                return mResponseCode + "";
            } else if (mException != null) {
                return mException.getMessage();
            }
            return "";
        }

        public ServerApiException getServerApiException() {
            return mServerApiException;
        }

        /**
         * Sections appear only when set, each after a blank line. For example, code 500 alone
         * gives the name, a blank line, then "Response code: 500".
         */
        public String supplyErrorReport() {
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            builder.append(mServerApiException.name());
            if (mResponseCode != -1) {
                builder.append("\n");
                builder.append("\n");
                builder.append("Response code: ");
                builder.append(mResponseCode);
            }
            if (mException != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(mException.toString());
            }
            if (mMessage != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(mMessage);
            }
            builder.append("\n");
            return builder.toString();
        }
    }
}
