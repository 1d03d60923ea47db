/*
 * Wraps an SQLiteOpenHelper that stores annotated entity objects through reflection. The class
 * list given at construction drives table creation and upgrade. Each public operation takes the
 * shared lock, runs onCreate so every table exists, and then works inside a transaction, handing
 * naming, id lookup and field conversion to the adapter objects. Failures are printed and
 * swallowed, so callers see 0, null, an empty or partial list, or nothing changed instead of an
 * exception.
 */
package databases.io;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for database manipulations
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class Database extends SQLiteOpenHelper {

    // Entity classes that get tables; their order sets the order of the CREATE and DROP
    // statements.
    private final List<Class<?>> daos;
    private final CursorToObjectAdapter toObjectAdapter;
    private final ObjectToContentValuesAdapter toContentValuesAdapter;
    private final TableNameAdapter tableNameAdapter;
    private final ObjectIdAdapter objectIdAdapter;

    // Shared monitor for all operations, held in addition to the instance monitor that the
    // synchronized modifier takes.
    private final Object lock = new Object();

    public Database(final Context ctx, final String name,
                    final List<Class<?>> daos, final int version) {

        super(ctx, name, null, version);
        this.daos = daos;
        toObjectAdapter = new CursorToObjectAdapter();
        toContentValuesAdapter = new ObjectToContentValuesAdapter();
        tableNameAdapter = new TableNameAdapter();
        objectIdAdapter = new ObjectIdAdapter();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // All CREATE statements commit together; if any fails, the exception is printed and
        // endTransaction rolls every one back.
        db.beginTransaction();
        try {
            final CreatingQueryBuilder builder = new CreatingQueryBuilder();
            for(String script : builder.add(daos).build()) {
                db.execSQL(script);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        // Upgrades discard data: each table is dropped and then recreated empty, whatever the old
        // and new versions are.
        for(Class clazz : daos) {
            drop(db, clazz);
        }
        onCreate(db);
    }

    // The query must return a column literally named COUNT(*), for example "SELECT COUNT(*) FROM
    // users", since an aliased column would not be found; any failure yields 0.
    public final synchronized int count(final String query) {
        synchronized (lock) {
            // Runs on every call so the tables exist before the query; CREATE TABLE IF NOT EXISTS
            // leaves existing tables and their rows untouched.
            onCreate(this.getWritableDatabase());
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            Cursor count = null;
            try {
                count = db.rawQuery(query, null);
                count.moveToFirst();
                int total = count.getInt(count.getColumnIndex("COUNT(*)"));
                db.setTransactionSuccessful();
                return total;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (count != null) {
                    count.close();
                }
                db.endTransaction();
            }
            return 0;
        }
    }

    /**
     * Try to put an object (or several objects) to the current database
     * @param objects Objects to put
     * @param <T> A class that has been annotated
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final synchronized <T> void tryPut(final T... objects) {
        synchronized (lock) {
            onCreate(this.getWritableDatabase());
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.beginTransaction();
                // Each object is inserted into the table named by its own class, so one call may
                // mix entity types; all inserts share one transaction.
                for (T t : objects) {
                    db.insert(tableNameAdapter.adaptee(t), null,
                            toContentValuesAdapter.adaptee(t));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Reaching here skips setTransactionSuccessful, so endTransaction rolls back every
                // insert made by this call.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Try to get the first object from the table by query
     * @param query A raw query for searching
     * @return The first object or null
     * @param <T> A class that has been annotated
     */
    public final synchronized <T> T get(final String query, final Class<T> clazz) {
        synchronized (lock) {
            onCreate(this.getWritableDatabase());
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            Cursor data = null;
            try {
                data = db.rawQuery(query, new String[0]);
                // Only the first row is read; any further rows are ignored.
                if (!data.moveToFirst()) {
                    db.setTransactionSuccessful();
                    return null;
                }
                // The entity class needs an accessible no-argument constructor for newInstance.
                T t = clazz.newInstance();
                toObjectAdapter.adaptee(t, data);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (data != null) {
                    data.close();
                }
                db.endTransaction();
            }
            return null;
        }
    }

    /**
     * Try to get list of objects from the table with condition
     * @param query A raw query for searching items
     * @return List of items or empty list
     * @param <T> A class that has been annotated
     */
    @SuppressWarnings("unused")
    public final synchronized <T> List<T> list(final String query, final Class<T> clazz) {
        synchronized (lock) {
            onCreate(this.getWritableDatabase());
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            List<T> result = new ArrayList<>();
            Cursor data = null;
            try {
                data = db.rawQuery(query, new String[0]);
                if (data.moveToFirst()) {
                    // Loops getCount() times and advances after each row, so every row is adapted
                    // exactly once, in cursor order.
                    for (int i = 0; i < data.getCount(); i++) {
                        T t = clazz.newInstance();
                        toObjectAdapter.adaptee(t, data);
                        result.add(t);
                        data.moveToNext();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception mid-loop returns the objects adapted so far, while the transaction
                // is rolled back.
                e.printStackTrace();
            } finally {
                if (data != null) {
                    data.close();
                }
                db.endTransaction();
            }
            return result;
        }
    }

    /**
     * Try to delete object (objects) by ID
     * @param objects Objects to delete
     * @param <T> A class that has been annotated
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final synchronized <T> void delete(final T... objects) {
        synchronized (lock) {
            onCreate(this.getWritableDatabase());
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                // Every object is deleted from the table of objects[0], so all objects must share
                // one entity class; an empty call throws inside the try and is only printed.
                String[] items = new String[objects.length];
                String name = tableNameAdapter.adaptee(objects[0]);
                for(int i=0; i<objects.length; i++) {
                    // The id comes from the auto-increment field and is matched against a column
                    // named id.
                    items[i] = "" + objectIdAdapter.adaptee(objects[i]);
                }
                // One placeholder per statement, so delete each id separately
                for (String item : items) {
                    db.delete(name, "id=?", new String[]{item});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Try to drop a given table, removing all it entities
     * @param clazz A data access class
     */
    public final synchronized void drop(final Class<?> clazz) {
        synchronized (lock) {
            // onCreate runs first, so the table is created if needed and then dropped.
            onCreate(this.getWritableDatabase());
            drop(this.getWritableDatabase(), clazz);
        }
    }

    // Also called from onUpgrade outside the public drop path; Java monitors are re-entrant, so
    // the nested locking from drop(Class) does not deadlock.
    private synchronized void drop(final SQLiteDatabase db, final Class<?> clazz) {
        synchronized (lock) {
            try {
                db.beginTransaction();
                db.execSQL(new DeletingQueryBuilder().table(clazz).buildOnce());
                db.setTransactionSuccessful();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

}
