/*
 * Static entry point for server requests. init must run first; it stores the config and opens the
 * cache database that PrepareCall uses. Request overloads derive the URL postfix and cache
 * threshold from the listener through StringUtils, merge the config's base Bundle with caller
 * parameters, report the final URL and fields to the listener, and then build a PrepareCall whose
 * callbacks forward to that listener. The remaining methods manage the cache or send error
 * reports.
 */
package server;

import android.os.Bundle;

import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.util.List;

public class ServerApi {

    private static ServerApiRequestConfig config;
    private static CacheCondition sCacheCondition;

    public static void setCacheCondition(CacheCondition cacheCondition) {
        sCacheCondition = cacheCondition;
    }

    /**
     * With no condition set, no element is treated as an error.
     */
    public static boolean isError(JsonElement element) {
        return sCacheCondition != null && !sCacheCondition.isValid(element);
    }

    public static void init(ServerApiRequestConfig apiConfig) {

        config = apiConfig;
        ApiDatabaseHelper.initDatabase(config.getContext());
    }

    /**
     * Threshold 0 means the cache is not read, and the request runs synchronously.
     */
    public static PrepareCall debug(String urlPostfix, String params, OnServerApiResponseInterface<String> listener) {
        listener.onGetRequestUrlCallback(urlPostfix, params);
        return prepareCall(urlPostfix, params, 0, new Bundle(), listener);
    }

    public static <T> PrepareCall requestInAsyncExecuter(Bundle parameters, final OnServerApiResponseInterface<T> listener) {
        return request(parameters, listener, true);
    }

    public static <T> PrepareCall request(Bundle parameters, final OnServerApiResponseInterface<T> listener) {
        return request(parameters, listener, false);
    }

    /**
     * Goes straight to ServerApiRequest without PrepareCall, caching or listener.
     */
    public static ServerApiRequest.Response request(String url, String params, ServerApiRequestConfig config) {
        return ServerApiRequest.request(url, params, config);
    }

    public static <T> PrepareCall request(Bundle parameters, final OnServerApiResponseInterface<T> listener, boolean isAsync) {
        final String urlPostfix = StringUtils.getUrlPostfixByEntity(listener);
        return request(urlPostfix, parameters, listener, isAsync);
    }

    public static <T> PrepareCall request(final String urlPostfix, final Bundle parameters, final OnServerApiResponseInterface<T> listener) {
        return request(urlPostfix, parameters, listener, false);
    }

    /**
     * Caller parameters are added after the base Bundle, so on a shared key the caller wins; base
     * lang=en with caller lang=ru sends ru.
     */
    public static <T> PrepareCall request(final String urlPostfix, final Bundle parameters, final OnServerApiResponseInterface<T> listener, boolean isAsync) {

        final Bundle sendBundle = config.getBundle().build();
        sendBundle.putAll(parameters);
        final String urlParams = StringUtils.getString(sendBundle);
        final long threshold = StringUtils.getThreshold(listener);

        listener.onGetRequestUrlCallback(config.getUrl() + urlPostfix, urlParams);
        return prepareCall(config.getUrl() + urlPostfix, urlParams, threshold, sendBundle, listener, isAsync);
    }

    /**
     * The listener receives an empty Bundle with each result.
     */
    public static <T> PrepareCall request(final String path, final String params, final long threshold, final OnServerApiResponseInterface<T> listener, boolean isAsync) {
        return prepareCall(path, params, threshold, new Bundle(), listener, isAsync);
    }

    private static <T> PrepareCall prepareCall(final String path, final String params, final long threshold, final Bundle bundle, final OnServerApiResponseInterface<T> listener) {
        return prepareCall(path, params, threshold, new Bundle(), listener, false);
    }

    private static <T> PrepareCall prepareCall(final String path, final String params, final long threshold, final Bundle bundle, final OnServerApiResponseInterface<T> listener, boolean isAsync) {
        return new PrepareCall(config, path, params, threshold, isAsync) {

            @Override
            protected void onGotJson(Response response) {
                response.setBundle(bundle);
                listener.proceedResponseToUI(response);
            }

            @Override
            protected void onGotError(ServerApiRequest.RequestError error) {
                listener.onErrorToGettingResult(bundle, error);
            }

        };
    }

    /**
     * Returns null in debug mode. Otherwise it sends the code, the URL-encoded parameter string as
     * body, and the id to a fixed logging endpoint, and ignores both callbacks.
     */
    public static PrepareCall sendApiResponseErrorByAleId(int code, long aleId, Bundle parameters) throws Exception {
        if (config.isDebug()) return null;
        Bundle sendBundle = new Bundle();
        sendBundle.putAll(parameters);
        sendBundle.putInt("code", code);
        sendBundle.putString("body", URLEncoder.encode(StringUtils.getString(parameters), "UTF-8"));
        sendBundle.putString("class", "ServerApi");
        sendBundle.putInt("level", 1);
        sendBundle.putLong("ale_id", aleId);
        return new PrepareCall(config, "https://www.shop.example/log/api/error", StringUtils.getString(sendBundle)) {

            @Override
            protected void onGotJson(Response response) {
            }

            @Override
            protected void onGotError(ServerApiRequest.RequestError error) {
            }
        };
    }

    /**
     * Returns the stored request config.
     */
    public static ServerApiRequestConfig getBundle() {
        return config;
    }

    /**
     * Drops the whole table once the row count reaches the limit, for example at 100 rows when the
     * limit is 100; later CacheDatabase calls then do nothing until the table exists again.
     */
    public static void checkCacheLimit() {
        if(CacheDatabase.count() >= config.getCacheItemsLimit()) {
            CacheDatabase.drop();
        }
    }

    public static void closeDatabase(){
        ApiDatabaseHelper.closeDatabase();
    }

    public static void deleteCachedItemWithId(int id){
        CacheDatabase.delete(id);
    }

    public static void delete(EntityDatabaseCache cacheItem){
        CacheDatabase.delete(cacheItem);
    }

    /**
     * Newest ids come first.
     */
    public static List<EntityDatabaseCache> getAllCachedRequest(){
        return CacheDatabase.getAll();
    }
}
