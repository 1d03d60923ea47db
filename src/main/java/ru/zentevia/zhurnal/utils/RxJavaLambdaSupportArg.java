/*
 * Callback taking one argument of type T and returning nothing.
 */
package ru.zentevia.zhurnal.utils;

public interface RxJavaLambdaSupportArg<T> {
    void invoke(T arg);
}
