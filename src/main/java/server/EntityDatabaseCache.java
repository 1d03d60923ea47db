/*
 * Row of the cache table: a request hash, optional readable URL and params, stored body, error
 * flag, and time, which CacheDatabase uses as expiry. getValues and setData must use the same
 * column names.
 */
package server;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class EntityDatabaseCache implements DatabaseInterface {

    private Integer id;
    /**
     * Expiry in epoch milliseconds, written by CacheDatabase.add as now plus threshold.
     */
    private long time;
    private String url;
    /**
     * Hash of path plus params; lookups match on this value.
     */
    private Integer paramsHash;
    private String params;
    private String json;
    /**
     * Stored as 1 or 0 so it maps to an INTEGER column.
     */
    private Integer isError;

    public void setAsError(boolean isError) {
        this.isError = isError ? 1 : 0;
    }

    /**
     * Unboxes the stored flag, so setAsError or setData must have run first.
     */
    public boolean isError() {
        return isError == 1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getParamsHash() {
        return paramsHash;
    }

    public void setParamsHash(Integer paramsHash) {
        this.paramsHash = paramsHash;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public ContentValues getValues() {
        // The id is null on a new entity, and it is written as such.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("time", time);
        cv.put("url", url);
        cv.put("params_hash", paramsHash);
        cv.put("params", params);
        cv.put("json", json);
        cv.put("error", isError);
        return cv;
    }

    @Override
    public final void setData(Cursor cursor) {
        // Each column is looked up by name, so the query must select all seven columns.
        id = cursor.getInt(cursor.getColumnIndex("id"));
        time = cursor.getLong(cursor.getColumnIndex("time"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        paramsHash = cursor.getInt(cursor.getColumnIndex("params_hash"));
        params = cursor.getString(cursor.getColumnIndex("params"));
        json = cursor.getString(cursor.getColumnIndex("json"));
        isError = cursor.getInt(cursor.getColumnIndex("error"));
    }

    @Override
    public final Integer getId() {
        return id;
    }

    /**
     * True only for a freshly constructed entity; any row read through setData has an id. The
     * error flag is not checked.
     */
    public boolean isEmpty() {
        return id == null
                && time == 0
                && TextUtils.isEmpty(url)
                && paramsHash == null
                && TextUtils.isEmpty(params)
                && TextUtils.isEmpty(json);
    }

    @Override
    public final String getTableName() {
        return "cache";
    }

}
