/*
 * Runs one server request with optional response caching and reports the outcome through two
 * abstract callbacks. With a nonzero threshold, the constructor first checks CacheDatabase; a
 * valid non-error hit is delivered as a CACHE response, and no network call is made. Otherwise
 * proceedCall hands a callback to ServerApiRequest.call and stores the returned Future. Network
 * results are cached with expiry now plus threshold; failures are cached as errors and start a
 * restore session that can call repeatCall. Callbacks run only while isCanceled is false.
 */
package server;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.concurrent.Future;

public abstract class PrepareCall {

    /**
     * Set only by proceedCall, so a call answered from cache keeps a null path.
     */
    private String path, params;
    private Future mFuture;
    private boolean mIsAsync, mIsCanceled, mIsReloadingDisabled, mIsAlwaysReload, mIsLoaded;
    private PrepareCallConnectionRestored mPrepareCallConnectionRestored;

    /**
     * Cache lifetime in milliseconds; zero means the cache is not read.
     */
    private long threshold;
    private ServerApiRequestConfig config;
    /**
     * One Gson parser is shared by every instance.
     */
    private static final JsonParser parser = new JsonParser();

    protected abstract void onGotJson(Response response);
    protected abstract void onGotError(ServerApiRequest.RequestError error);

    private Response makeResponse(JsonElement jsonElement, String json, ResponseType responseType, Integer cacheId){
        final Response response = new Response();
        response.setJsonElement(jsonElement);
        response.setJson(json);
        response.setCacheId(cacheId);
        response.setResponseType(responseType);
        return response;
    }

    private boolean isNeedToReload() {
        return (!mIsLoaded || mIsAlwaysReload) && !mIsReloadingDisabled;
    }

    public PrepareCall setAlwaysReloadAfterConnectionError(boolean isAlwaysReload) {
        mIsAlwaysReload = isAlwaysReload;
        return this;
    }

    public PrepareCall disableReloading () {
        mIsReloadingDisabled = true;
        return this;
    }

    /**
     * These two constructors start the network call at once, without reading the cache.
     */
    protected PrepareCall(final ServerApiRequestConfig config, final String path, final String params) {
        proceedCall(config, path, params);
    }

    protected PrepareCall(final ServerApiRequestConfig config, final String path, final String params, final boolean isAsync) {
        mIsAsync = isAsync;
        proceedCall(config, path, params);
    }

    protected PrepareCall(final ServerApiRequestConfig config, final String path, final String params, final long threshold, final boolean isAsync) {

        this.mIsAsync = isAsync;

        // A zero threshold skips the cache read; results are still written with expiry now.
        if (threshold == 0) {
            proceedCall(config, path, params);
            return;
        }

        this.threshold = threshold;

        try {
            EntityDatabaseCache cacheItem = CacheDatabase.getByParams(path, params);
            // Error rows are never served from cache; they fall through to the network.
            if (!cacheItem.isEmpty() && !cacheItem.isError()) {
                JsonElement jsonElement = parser.parse(cacheItem.getJson());
                if (jsonElement != null) {
                    // Cache hits carry the row id as cacheId, while network responses carry 0.
                    onGotJson(makeResponse(jsonElement, cacheItem.getJson(), ResponseType.CACHE, cacheItem.getId()));
                } else {
                    proceedCall(config, path, params);
                }
            } else {
                proceedCall(config, path, params);
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the cached entry falls back to the network.
            proceedCall(config, path, params);
        }
    }

    public synchronized boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Synchronized with isCanceled, so a callback that checks afterwards sees the flag; the
     * running future is interrupted and any restore session is disposed.
     */
    public synchronized void cancel() {
        mIsCanceled = true;
        interruptRequestThread();
        if (mPrepareCallConnectionRestored != null) {
            mPrepareCallConnectionRestored.dispose();
            mPrepareCallConnectionRestored = null;
        }
    }

    public void interruptRequestThread() {
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }

    public Future getFuture() {
        return mFuture;
    }

    /**
     * Does nothing for a call served from cache, because path was never set.
     */
    public void repeatCall() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        proceedCall(config, path, params);
    }

    private void proceedCall(final ServerApiRequestConfig config, final String path, final String params) {

        // Stored so repeatCall can send the same request again.
        this.config = config;
        this.path = path;
        this.params = params;

        mFuture = ServerApiRequest.call(path, params, config, new ServerApiRequestCallback() {

            @Override
            public void onDataReceived(String result) {
                // Results that arrive after cancel are dropped without caching or callbacks.
                if (isCanceled()) {
                    return;
                }

                mIsLoaded = true;
                // A success drops the restore holder without calling dispose on it.
                mPrepareCallConnectionRestored = null;
                JsonElement element = null;

                try {
                    element = parser.parse(result);

                    // The error flag comes from ServerApi.isError, so with a threshold of 300000
                    // ms a valid body is served from cache for five minutes.
                    CacheDatabase.add(
                            path,
                            params,
                            result,
                            System.currentTimeMillis() + threshold,
                            config.isDebug(),
                            ServerApi.isError(element));

                } catch (JsonParseException e) {

                    // Unparseable bodies are cached as errors with the parser message prefixed,
                    // and the response still goes out with a null element.
                    CacheDatabase.add(path, params, e.getMessage() + "\n" + result,
                            System.currentTimeMillis() + threshold,
                            config.isDebug(), true);
                }
                onGotJson(makeResponse(element, result, ResponseType.NETWORK, 0));
            }

            @Override
            public void onError(ServerApiRequest.RequestError error) {
                if (isCanceled()) {
                    return;
                }
                // Only one restore session is kept across repeated failures.
                if (mPrepareCallConnectionRestored == null) {
                    mPrepareCallConnectionRestored = new PrepareCallConnectionRestored(PrepareCall.this);
                }
                // Expiry is now, so this error row is unlikely to match a later lookup.
                CacheDatabase.add(path, params, error.supplyErrorReport(), System.currentTimeMillis(), config.isDebug(), true);
                onGotError(error);
            }

        }, mIsAsync);
    }

    /**
     * Created when a request fails; holds a {@link ConnectionRestoreSession}
     * obtained from {@link ConnectionRestoreHelper} that can repeat the call.
     */
    private static class PrepareCallConnectionRestored {

        private ConnectionRestoreSession session;

        PrepareCallConnectionRestored(PrepareCall prepareCall) {
            session = ConnectionRestoreHelper.newRestoreSession(prepareCall);
        }

        public void dispose() {
            session.dispose();
        }

    }
}
