/*
 * Runtime-retained annotation on fragment classes with a single int value, readable through
 * reflection while running.
 */
package ru.zentevia.fragment.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentMenu {
    int value();
}
