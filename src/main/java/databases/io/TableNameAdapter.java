package databases.io;

import android.util.NoSuchPropertyException;

/**
 * Class for getting table name from an object's class by annotation
 */

public class TableNameAdapter {

    private static final String EXCEPTION = "No Table annotation for %1$s object";

    /**
     * The same lookup as ReflectionUtils.getTableName, but from an instance. Throws
     * NoSuchPropertyException when Table is absent.
     */
    public <T> String adaptee(T object) {
        final Table annotation = object.getClass().getAnnotation(Table.class);
        if(annotation==null)
            throw new NoSuchPropertyException(String.format(EXCEPTION,
                    object.getClass().getSimpleName()));
        return annotation.tableName();
    }

}
