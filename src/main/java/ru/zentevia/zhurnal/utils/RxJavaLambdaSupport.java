/*
 * Callback with no arguments and no result, run through invoke().
 */
package ru.zentevia.zhurnal.utils;

public interface RxJavaLambdaSupport {
    void invoke();
}
