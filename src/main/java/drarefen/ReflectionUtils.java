package drarefen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns objects into readable text for the log.
 */
final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Strings, numbers, booleans, characters and nulls as their string form; any other object as
     * "Class{field=value, ...}" over the instance fields of its class and superclasses, one level deep.
     */
    static String dump(Object object) {
        if (object == null || object instanceof CharSequence || object instanceof Number
                || object instanceof Boolean || object instanceof Character) {
            return String.valueOf(object);
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    builder.append(separator).append(field.getName()).append('=').append(field.get(object));
                } catch (IllegalAccessException | RuntimeException e) {
                    builder.append(separator).append(field.getName()).append("=?");
                }
                separator = ", ";
            }
        }
        return builder.append('}').toString();
    }
}
