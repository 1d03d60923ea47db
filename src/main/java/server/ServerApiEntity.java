/*
 * Runtime-retained annotation for types that carries a required API path and a long cache
 * threshold defaulting to zero.
 */
package server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerApiEntity {
    /**
     * @return Cache threshold
     */
    long threshold() default 0;

    /**
     * @return The API path.
     */
    String url();
}
