/*
 * Maps a field's Java type to the SQLite column type used when creating tables; unsupported types
 * throw UnsupportedOperationException naming the type and field.
 */
package databases.io;

import java.lang.reflect.Field;

/**
 * Class for converting java fields type into the database type
 */

public class ColumnTypeAdapter {

    private static final String EXCEPTION = "Field type %1$s for %2$s does not supported";

    protected static String getType(final Field field) {
        // Primitives print as "long", and boxed types as "class java.lang.long" once lower-cased,
        // so contains() matches both while equals() below matches only primitives.
        String fieldType = field.getType().toString().toLowerCase();
        if(fieldType.contains("long"))
            return ("NUMERIC");
        if(fieldType.contains("string"))
            return ("TEXT");
        if(fieldType.contains("int"))
            return ("INTEGER");
        if(fieldType.contains("double"))
            return ("REAL");
        if(fieldType.equals("float"))
            return ("REAL");
        if(fieldType.equals("short"))
            return ("NUMERIC");
        throw new UnsupportedOperationException(String.format(EXCEPTION, fieldType, field.getName()));
    }

}
