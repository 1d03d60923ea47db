/*
 * Immutable settings read by ServerApiRequest: headers become request properties, timeouts, method
 * and encoding shape the call, and the beta flag with certificate names selects an SSL socket
 * factory for HTTPS. Values are collected on the nested Builder and copied once into final fields
 * when build() runs. Anything never set keeps its Java default (null, zero or false). The headers
 * map is passed by reference, so headers added to the Builder after build() also appear in configs
 * already built.
 */
package server;

import android.content.Context;

import java.util.HashMap;

/**
 * Description:
 * <p>
 * Serves to pass configurations to {@link ServerApiRequest}
 */
public final class ServerApiRequestConfig {

    private final Context context;

    /**
     * Same HashMap instance as the Builder's; ServerApiRequest iterates it and sets each entry as
     * a request property.
     */
    private final HashMap<String, String> headers;
    private final String connectType;
    private final String encoding;
    /**
     * Both timeouts are handed to HttpURLConnection in milliseconds; left at zero, that class
     * waits without limit.
     */
    private final int connectionTimeout;
    private final int readTimeout;
    private final int cacheItemsLimit;
    private final ApiBundle bundle;
    private final boolean debug;
    private final int attempts;
    private final int attemptsThreshold;
    private final String url;
    private final boolean betaServer;
    /**
     * Used through the whole config by the SSL factory setup, only when betaServer is true and the
     * connection is HTTPS.
     */
    private final String[] mBetaCertificates;

    private ServerApiRequestConfig(Builder builder) {
        context = builder.context;
        headers = builder.headers;
        connectType = builder.connectType;
        encoding = builder.encoding;
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        cacheItemsLimit = builder.cacheItemsLimit;
        bundle = builder.bundle;
        debug = builder.debug;
        attempts = builder.attempts;
        attemptsThreshold = builder.attemptsThreshold;
        url = builder.url;
        betaServer = builder.betaServer;
        mBetaCertificates = builder.mBetaCertificates;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live map, not a copy, so changes made here affect every later request using this
     * config.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getConnectType() {
        return connectType;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getCacheItemsLimit() {
        return cacheItemsLimit;
    }

    public ApiBundle getBundle() {
        return bundle;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getAttemptsThreshold() {
        return attemptsThreshold;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBetaServer() {
        return betaServer;
    }

    /**
     * Returns the array stored by setBetaCertificates: null if it was never called, empty if it
     * was called without arguments.
     */
    public String[] getBetaCertificatesNames() {
        return mBetaCertificates;
    }

    /**
     * Each setter stores one value and returns this, so calls chain and a repeated call of the
     * same setter overwrites the earlier value.
     */
    public static final class Builder {
        private final Context context;
        private final HashMap<String, String> headers;
        private String connectType;
        private String encoding;
        private int connectionTimeout;
        private int readTimeout;
        private int cacheItemsLimit;
        private ApiBundle bundle;
        private boolean debug;
        private int attempts;
        private int attemptsThreshold;
        private String url;
        private boolean betaServer;
        private String[] mBetaCertificates;

        public Builder(Context context) {
            headers = new HashMap<>();
            this.context = context;
        }

        public final Builder setBetaCertificates(String... betaCertificates) {
            mBetaCertificates = betaCertificates;
            return this;
        }

        /**
         * A repeated key replaces its previous value, including in configs already built from this
         * Builder.
         */
        public final Builder setHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Passed unchanged to setRequestMethod; ServerApiRequest enables output and writes the
         * body whatever method is given here.
         */
        public final Builder setConnectType(String connectType) {
            this.connectType = connectType;
            return this;
        }

        /**
         * Charset name given to OutputStreamWriter when the request body is written.
         */
        public final Builder setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public final Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public final Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public final Builder setCacheItemsLimit(int cacheThreshold) {
            this.cacheItemsLimit = cacheThreshold;
            return this;
        }

        public final Builder setDefaultBundle(ApiBundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public final Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public final Builder setAttempts(int attempts) {
            this.attempts = attempts;
            return this;
        }

        public final Builder setAttemptsThreshold(int attemptsThreshold) {
            this.attemptsThreshold = attemptsThreshold;
            return this;
        }

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setBetaServer(boolean betaServer) {
            this.betaServer = betaServer;
            return this;
        }

        /**
         * Runs the ConnectionRestoreHelper setup immediately as a static side effect; nothing is
         * stored in the config, so it applies even if build() is never called.
         */
        public final Builder initConnectionRestoreService(RestoreSessionCreator restoreSessionCreator,
                                                          ConnectionStateChangedReceiver connectionRestoreCallback) {
            ConnectionRestoreHelper.initConnectionRestoreHelper(restoreSessionCreator, connectionRestoreCallback);
            return this;
        }

        /**
         * Each call makes a new config, but all of them share this Builder's headers map.
         */
        public final ServerApiRequestConfig build() {
            return new ServerApiRequestConfig(this);
        }
    }
}
