/*
 * Converts an annotated object into ContentValues for insertion. Each non-synthetic declared field
 * is read by reflection and stored under its column name, and its lower-cased type string chooses
 * which typed put overload to call. Unsupported field types throw UnsupportedOperationException
 * and stop the conversion.
 */
package databases.io;

import android.content.ContentValues;

import java.lang.reflect.Field;

/**
 * Class for converting annotated objects to ContentValues
 */

public class ObjectToContentValuesAdapter{

    private static final String EXCEPTION = "Field type %1$s for %2$s does not supported";

    public <T> ContentValues adaptee(final T object) throws Exception {
        final ContentValues cv = new ContentValues();
        for (final Field field : object.getClass().getDeclaredFields()) {
            if(field.isSynthetic())
                continue;
            field.setAccessible(true);
            // For example, an int field yields "int" and an Integer field yields "class
            // java.lang.integer", so both reach the "int" branch.
            String fieldType = field.getType().toString().toLowerCase();
            putByType(object, field, fieldType, cv);
        }
        return cv;
    }

    private <T> void putByType(final T object, final Field field, final String fieldType,
                               final ContentValues cv) throws Exception {
        // Checks run in this order and the first match wins; field.get boxes primitive values, so
        // each cast matches both the primitive and its wrapper.
        if(fieldType.contains("long")) {
            cv.put(ReflectionUtils.getColumnName(field), (Long) field.get(object));
            return;
        }
        if(fieldType.contains("string")) {
            cv.put(ReflectionUtils.getColumnName(field), (String) field.get(object));
            return;
        }
        if(fieldType.contains("int")) {
            cv.put(ReflectionUtils.getColumnName(field), (Integer) field.get(object));
            return;
        }
        if(fieldType.contains("double")) {
            cv.put(ReflectionUtils.getColumnName(field), (Double) field.get(object));
            return;
        }
        if(fieldType.contains("float")) {
            cv.put(ReflectionUtils.getColumnName(field), (Float) field.get(object));
            return;
        }
        if(fieldType.contains("short")) {
            cv.put(ReflectionUtils.getColumnName(field), (Short) field.get(object));
            return;
        }
        throw new UnsupportedOperationException(String.format(EXCEPTION, fieldType,
                field.getName()));
    }

}
