/*
 * Fills an already constructed object from the cursor's current row by reflection. Every
 * non-synthetic declared field is made accessible, its lower-cased type string picks a typed
 * cursor getter, and the value is written back into the field. The caller positions the cursor,
 * and this code never moves it.
 */
package databases.io;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * Class for filling annotated objects with data from a database cursor
 */

public class CursorToObjectAdapter {

    private static final String EXCEPTION = "Field type %1$s for %2$s does not supported";

    public <T> void adaptee(final T object, final Cursor cursor) throws Exception {
        for (final Field field : object.getClass().getDeclaredFields()) {
            if(field.isSynthetic())
                continue;
            field.setAccessible(true);
            String fieldType = field.getType().toString().toLowerCase();
            putByType(object, field, fieldType, cursor);
        }
    }

    private <T> void putByType(final T object, final Field field, final String fieldType,
                               final Cursor cursor) throws Exception {

        // Looked up before the type checks, so a field whose column is missing from the query
        // result throws IllegalArgumentException even if its type is unsupported.
        final int index = cursor.getColumnIndexOrThrow(ReflectionUtils.getColumnName(field));

        if(fieldType.contains("long")) {
            // Field.set unboxes the returned value for primitive fields and assigns it as is for
            // boxed ones.
            field.set(object, cursor.getLong(index));
            return;
        }
        if(fieldType.contains("string")) {
            field.set(object, cursor.getString(index));
            return;
        }
        if(fieldType.contains("int")) {
            field.set(object, cursor.getInt(index));
            return;
        }
        if(fieldType.contains("double")) {
            field.set(object, cursor.getDouble(index));
            return;
        }
        if(fieldType.contains("float")) {
            field.set(object, cursor.getFloat(index));
            return;
        }
        if(fieldType.contains("short")) {
            field.set(object, cursor.getShort(index));
            return;
        }
        throw new UnsupportedOperationException(String.format(EXCEPTION, fieldType, field.getName()));
    }

}
