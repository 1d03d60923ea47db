/*
 * Null-safe triggers for the AuthContext callbacks: each does nothing when the receiver or its
 * callback is null, so events may fire before listeners exist.
 */
@file:JvmName("AuthContextKt")

package ru.zentevia.zhurnal.views.social

fun AuthContext?.onError() {
    this?.let { it.error?.invoke() }
}

fun AuthContext?.onDataReceived() {
    this?.let { it.dataReceived?.invoke() }
}

fun AuthContext?.onStarted() {
    this?.let { it.started?.invoke() }
}

fun AuthContext?.onAuthDataReceived() {
    this?.let { it.authDataReceived?.invoke() }
}

fun AuthContext?.onAuthDataError() {
    this?.let { it.authDataError?.invoke() }
}
