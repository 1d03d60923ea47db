/*
 * Builds SQL text for one table from columns added in call order through chained builder methods.
 * For example, table cache with a primary key id and text url yields CREATE TABLE IF NOT EXISTS
 * cache (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT);
 */
package server;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

class Framework {

    private final String tableName;
    private final List<Pair<String, String>> columns;

    protected Framework(String tableName) {
        columns = new ArrayList<Pair<String, String>>();
        this.tableName = tableName;
    }

    protected Framework addPrimaryKey(String name) {
        columns.add(new Pair<String, String>(name, "INTEGER PRIMARY KEY AUTOINCREMENT"));
        return this;
    }

    protected Framework addText(String name) {
        columns.add(new Pair<String, String>(name, "TEXT"));
        return this;
    }

    protected Framework addInteger(String name) {
        columns.add(new Pair<String, String>(name, "INTEGER"));
        return this;
    }

    /**
     * Long values use SQLite NUMERIC affinity.
     */
    protected Framework addLong(String name) {
        columns.add(new Pair<String, String>(name, "NUMERIC"));
        return this;
    }

    protected String buildCreateTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (Pair<String, String> col : columns) {
            sb.append(col.first).append(" ").append(col.second).append(",");
        }
        // Cuts the trailing comma; with no columns it cuts the opening parenthesis instead, so at
        // least one column is needed.
        return sb.substring(0, sb.length() - 1) + ");";
    }

    protected String buildDropTable() {
        return "DROP TABLE IF EXISTS " + tableName;
    }

}
