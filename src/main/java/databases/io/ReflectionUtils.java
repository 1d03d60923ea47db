/*
 * Reads the table and column annotations that drive table naming, column naming and primary-key
 * detection. Class-level lookups throw NoSuchPropertyException when the table annotation is
 * absent, while field-level lookups fall back to defaults instead of throwing.
 */
package databases.io;

import android.util.NoSuchPropertyException;

import java.lang.reflect.Field;

/**
 * Class for using reflections in this library
 */

public class ReflectionUtils {

    private static final String NO_ANNOTATION = "Cannot find %1$s annotation for %2$s %3$s";

    public static String getTableName(final Class<?> entity) {
        Table table = getTable(entity);
        return table.tableName();
    }

    public static String getUniqueColumn(final Class<?> entity) {
        Table table = getTable(entity);
        return table.uniqueColumn();
    }

    protected static String getColumnName(final Field property) {
        try {
            Column annotation = getColumn(property);
            String name = annotation.columnName();
            // An empty columnName means the field name is used, so a field email with no explicit
            // name maps to column email.
            return name.isEmpty() ? property.getName() : name;
        } catch (Throwable e) {
            // Catches the missing-annotation exception, so an unannotated field still gets a
            // column named after itself.
            return property.getName();
        }
    }

    protected static boolean isPrimary(final Field property) {
        try {
            Column annotation = getColumn(property);
            return annotation.autoIncrement();
        } catch (Throwable e) {
            // Fields without the column annotation are never primary keys.
            return false;
        }
    }

    private static Table getTable(final Class<?> entity) {
        Table table = entity.getAnnotation(Table.class);
        if(table==null) {
            throw new NoSuchPropertyException(String.format(NO_ANNOTATION,
                    Table.class.getSimpleName(), entity.getSimpleName(), "class"));
        }
        return table;
    }

    private static Column getColumn(final Field property) {
        Column column = property.getAnnotation(Column.class);
        if(column==null) {
            throw new NoSuchPropertyException(String.format(NO_ANNOTATION,
                    Table.class.getSimpleName(), property.getName(), "field"));
        }
        return column;
    }

}
