/*
 * Caches server responses in the SQLite table cache through the shared SqlCore, keyed by the hash
 * of path plus params and valid until the moment stored in time. Each method except drop first
 * checks sqlite_master and, if the table is missing, does nothing or returns an empty entity,
 * empty list or zero.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class CacheDatabase {

    /**
     * The time argument is an expiry moment; a row is inserted only when no unexpired row has the
     * same hash, so repeats within the threshold add nothing.
     */
    public static void add(String path, String params, String json, long time, boolean isDebug, boolean isError) {
        EntityDatabaseCache cache = getByParams(path, params);
        if (tableExists() && cache.isEmpty()) {
            cache = new EntityDatabaseCache();
            cache.setTime(time);
            // Readable URL and params are stored only in debug mode; otherwise empty strings are
            // kept and the hash alone identifies the request.
            cache.setUrl(isDebug? path:"");
            cache.setParams(isDebug? params:"");
            cache.setParamsHash((path + params).hashCode());
            cache.setAsError(isError);
            cache.setJson(json);
            getSqlCore().save(cache);
        }
    }

    protected static List<EntityDatabaseCache> getAll() {
        if (tableExists()) {
            return getSqlCore().getList
                    ("SELECT * FROM cache ORDER BY id DESC",
                            EntityDatabaseCache.class);
        }
        return new ArrayList<EntityDatabaseCache>();
    }

    /**
     * Only rows whose time is at or after now match, so a row written with now plus 60000 ms is
     * found for one minute; the latest expiry wins.
     */
    public static EntityDatabaseCache getByParams(String path, String params) {
        if (tableExists()) {
            return getSqlCore().getEntity
                    ("SELECT * FROM cache " +
                            "WHERE time >=" + System.currentTimeMillis() + " AND " +
                            "params_hash LIKE " + (path + params).hashCode() + " " +
                            "ORDER BY time DESC LIMIT 1",
                            EntityDatabaseCache.class);
        }
        return new EntityDatabaseCache();
    }

    protected static int count() {
        return tableExists()?
                getSqlCore().getRowsCount("SELECT COUNT(*) FROM cache"):0;
    }

    /**
     * With no table, an empty entity with a null id is passed to the overload below.
     */
    protected static void delete(Integer id) {
        EntityDatabaseCache cacheItem = tableExists()?
                getSqlCore().getEntity
                        ("SELECT * FROM cache " +
                                "WHERE id = " + id + " " +
                                "ORDER BY time DESC LIMIT 1",
                                EntityDatabaseCache.class):
                new EntityDatabaseCache();

        delete(cacheItem);
    }

    protected static void delete(EntityDatabaseCache cacheItem) {
        if (tableExists()) {
            getSqlCore().deleteById(cacheItem);
        }
    }

    /**
     * Unlike the other methods, this runs without checking that the table exists.
     */
    protected static void drop() {
        getSqlCore().drop("cache");
    }

    private static boolean tableExists() {
        return getSqlCore().tableExists
                ("SELECT DISTINCT tbl_name " +
                        "FROM sqlite_master " +
                        "WHERE tbl_name = 'cache'");
    }

    private static SqlCore getSqlCore() {
        return ApiDatabaseHelper.getDatabase();
    }

}
