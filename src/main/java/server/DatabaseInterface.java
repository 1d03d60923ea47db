/*
 * Row contract: table name, id, column values to write, and population from a cursor.
 */
package server;

import android.content.ContentValues;
import android.database.Cursor;

interface DatabaseInterface {
    String getTableName();
    Integer getId();
    ContentValues getValues();
    void setData(Cursor cursor);
}
