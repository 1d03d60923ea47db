/*
 * Holds one process-wide SqlCore; initDatabase must run first, otherwise getDatabase returns null
 * and closeDatabase fails.
 */
package server;

import android.content.Context;

public class ApiDatabaseHelper {
    private static SqlCore database;

    public static void initDatabase(Context context){
        database = new SqlCore(context);
    }

    public static void closeDatabase(){
        database.close();
    }

    public static SqlCore getDatabase(){
        return database;
    }

}
