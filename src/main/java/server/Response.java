/*
 * Plain holder built by PrepareCall with the body, parsed element, source type and cache id;
 * ServerApi adds the request Bundle before passing it to the listener.
 */
package server;

import android.os.Bundle;

import com.google.gson.JsonElement;

public class Response {

    private Bundle mBundle;
    /**
     * Row id for a cache hit; 0 for a network response.
     */
    private Integer mCacheId;
    private String mJson;
    /**
     * Null when the body could not be parsed.
     */
    private JsonElement mJsonElement;
    private ResponseType mResponseType;

    public JsonElement getJsonElement() {
        return mJsonElement;
    }

    public void setJsonElement(JsonElement jsonElement) {
        mJsonElement = jsonElement;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public ResponseType getResponseType() {
        return mResponseType;
    }

    public void setResponseType(ResponseType responseType) {
        mResponseType = responseType;
    }

    public Integer getCacheId() {
        return mCacheId;
    }

    public void setCacheId(Integer cacheId) {
        this.mCacheId = cacheId;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        this.mJson = json;
    }
}
