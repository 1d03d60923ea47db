/*
 * Turns annotated entity classes into CREATE TABLE IF NOT EXISTS scripts, one per class in the
 * order added. The table name and the optional UNIQUE column come from the class's table
 * annotation. Each non-synthetic declared field becomes a column whose name comes from
 * ReflectionUtils and whose type comes from ColumnTypeAdapter.
 */
package databases.io;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for converting fields and annotations from some entity class to CREATE TABLE SQL script
 */

public class CreatingQueryBuilder {

    private final List<Class<?>> entities;
    private static final String PRIMARY = " PRIMARY KEY AUTOINCREMENT";
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS ";

    public CreatingQueryBuilder() {
        this.entities = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate classes and build() emits scripts
     * for all of them.
     */
    protected CreatingQueryBuilder add(final List<Class<?>> entities) {
        this.entities.addAll(entities);
        return this;
    }

    protected List<String> build() {
        List<String> queries = new ArrayList<>();
        for(Class clazz : entities) {
            queries.add(build(clazz));
        }
        return queries;
    }

    private String build(final Class<?> entity) {
        final StringBuilder script = new StringBuilder();
        script.append(CREATE);
        script.append(ReflectionUtils.getTableName(entity));
        script.append(" (");
        script.append(getColumnPair(entity));
        final String unique = ReflectionUtils.getUniqueColumn(entity);
        if(!TextUtils.isEmpty(unique)) {
            script.append(" ");
            script.append("UNIQUE(");
            script.append(unique);
            script.append(") ");
        }
        // Drop the trailing comma (or the trailing space after UNIQUE)
        final String copy = script.substring(0, script.length()-1);
        // Example: table users with fields id (int, auto-increment) and name (String) first gives
        // "...users (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT," and then "...name TEXT);"
        // after trimming; with unique column name the end becomes "name TEXT, UNIQUE(name));".
        return (copy+");");
    }

    private StringBuilder getColumnPair(final Class<?> clazz) {
        StringBuilder entitySQL = new StringBuilder();
        for(final Field f : clazz.getDeclaredFields()) {
            if(f.isSynthetic())
                continue;
            entitySQL.append(ReflectionUtils.getColumnName(f));
            entitySQL.append(" ");
            entitySQL.append(getColumnTypeByProperty(f));
            entitySQL.append(",");
        }
        return entitySQL;
    }

    private String getColumnTypeByProperty(final Field property) {
        String type = ColumnTypeAdapter.getType(property);
        if(ReflectionUtils.isPrimary(property))
            type += PRIMARY;
        return type;
    }
}
