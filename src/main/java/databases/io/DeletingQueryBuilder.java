/*
 * Builds DROP TABLE IF EXISTS statements for annotated entity classes, taking each table name from
 * the class's table annotation; classes accumulate through table() and tables().
 */
package databases.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for building only one or several drop queries
 */

public class DeletingQueryBuilder {

    private static final String DROP = "DROP TABLE IF EXISTS ";

    private final List<Class<?>> list;

    public DeletingQueryBuilder() {
        this.list = new ArrayList<>();
    }

    protected DeletingQueryBuilder table(final Class<?> clazz) {
        list.add(clazz);
        return this;
    }

    protected DeletingQueryBuilder tables(final List<Class<?>> list) {
        this.list.addAll(list);
        return this;
    }

    protected String buildOnce() {
        // Uses only the first class added; with none added, list.get(0) throws
        // IndexOutOfBoundsException.
        return DROP +getTableName(list.get(0));
    }

    protected List<String> buildAll() {

        final List<String> result = new ArrayList<>();

        // One statement per class, in insertion order.
        for(Class clazz : list) {
            result.add(DROP +getTableName(clazz));
        }
        return result;
    }

    private String getTableName(final Class<?> entity) {
        return ReflectionUtils.getTableName(entity);
    }

}
