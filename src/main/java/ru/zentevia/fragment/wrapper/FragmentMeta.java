/*
 * Runtime-retained annotation with per-fragment settings; name and analytic have no defaults and
 * must always be given, while every other element falls back to its default.
 */
package ru.zentevia.fragment.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentMeta {
    int name();
    boolean isRoot() default false;
    boolean forcedBurger() default false;
    int id() default 0;
    boolean analyticHit() default true;
    int analytic();
    boolean toolbarShadow() default true;
}
