/*
 * Reads an entity's id as the value of its first declared field whose column annotation marks it
 * auto-increment, or throws NoSuchPropertyException if no field does.
 */
package databases.io;

import android.util.NoSuchPropertyException;

import java.lang.reflect.Field;

/**
 * Class for getting the object's ID
 */

public class ObjectIdAdapter {

    private static final String EXCEPTION = "Cannot find Column annotated field for %1$s object";

    public <T> int adaptee(final T object) throws Exception {
        for (final Field field : object.getClass().getDeclaredFields()) {
            if (field.isSynthetic())
                continue;
            field.setAccessible(true);
            // Each non-synthetic field must carry the column annotation, and the id field must
            // hold an int or Integer for the cast below.
            if (field.getAnnotation(Column.class).autoIncrement()) {
                return (Integer) field.get(object);
            }
        }
        throw new NoSuchPropertyException(String.format(EXCEPTION,
                object.getClass().getSimpleName()));
    }

}
