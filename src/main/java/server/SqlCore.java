/*
 * Manages the local cache database: onCreate builds the table from Table.createCache, and an
 * upgrade drops and rebuilds it, discarding stored rows. Every data method is synchronized on this
 * helper, opens the database, works and closes it before returning. Rows become objects by
 * instantiating the given class reflectively and letting its DatabaseInterface setData read the
 * cursor.
 */
package server;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class SqlCore extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run on existing databases, which empties the cache.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "cache.db";

    protected SqlCore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Table.createCache());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop runs first so the create statement does not meet an existing table.
        db.execSQL(Table.dropTable());
        db.execSQL(Table.createCache());
    }

    protected synchronized void save(DatabaseInterface databaseInterface) {
        SQLiteDatabase db = getWritableDatabase();

        db.insert(databaseInterface.getTableName(), null, databaseInterface.getValues());

        db.close();
    }

    /**
     * The class needs a no-argument constructor and must implement DatabaseInterface; any
     * exception ends the loop, and the rows read so far are returned.
     */
    protected synchronized <D> List<D> getList(String sql, Class<D> clazz) {
        SQLiteDatabase db = getReadableDatabase();
        List<D> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, new String[]{});
        D d;
        try {
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    d = clazz.newInstance();
                    ((DatabaseInterface) d).setData(c);
                    list.add(d);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.close();
        db.close();
        return list;
    }

    protected synchronized void deleteByIds(List<? extends DatabaseInterface> databaseInterfaceList) {
        SQLiteDatabase db = getWritableDatabase();
        for (DatabaseInterface dbI : databaseInterfaceList) {
            // Ids are matched as text built from getId(), one delete per element; an empty list
            // only opens and closes the database.
            db.delete(dbI.getTableName(), "id=?",
                    new String[]{dbI.getId() + ""});
        }

        db.close();
    }

    protected synchronized void deleteById(DatabaseInterface databaseInterface) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(databaseInterface.getTableName(), "id=?",
                new String[]{databaseInterface.getId() + ""});

        db.close();
    }

    /**
     * With no rows the result is a new, unfilled instance; null only when newInstance throws,
     * while a failing setData still returns the instance.
     */
    protected synchronized <D> D getEntity(String sql, Class<D> clazz) {
        SQLiteDatabase db = getReadableDatabase();
        D d = null;
        Cursor c = db.rawQuery(sql, new String[]{});

        try {
            d = clazz.newInstance();
            if (c.moveToFirst()) {
                ((DatabaseInterface) d).setData(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();

        db.close();

        return d;
    }

    protected synchronized int getRowsCount(String sql) {
        SQLiteDatabase db = getReadableDatabase();

        // Reads column zero of the first row, so the query must return at least one row with an
        // integer there, as SELECT COUNT(*) does.
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();
        db.close();
        return result;
    }

    /**
     * The argument is run as a complete SQL query, not a table name; the result is true when that
     * query returns at least one row.
     */
    protected synchronized boolean tableExists(String table) {
        boolean result = false;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(table, null);
        try {
            if (cursor != null) {
                result = cursor.getCount() > 0;
            }
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return result;
    }

    protected synchronized void drop(String table) {
        SQLiteDatabase db = getWritableDatabase();
        // onCreate runs on the same open handle right after the drop, so the cache table is
        // recreated before closing.
        db.execSQL(new Framework(table).buildDropTable());
        onCreate(db);
        db.close();
    }
}
