/*
 * Null-safe shortcuts for callers holding a possibly null SocialBlock: each call does nothing if
 * the block or its context is null. Listeners passed before initSocial are therefore dropped, not
 * kept.
 */
@file:JvmName("SocialBlockKt")

package ru.zentevia.zhurnal.views.social

val SocialBlock?.authContext: AuthContext?
    get() = this?.authorizationContext

fun SocialBlock?.enableButtons() {
    this?.let { authContext?.enableButtons() }
}

fun SocialBlock?.disableButtons() {
    this?.let { authContext?.disableButtons() }
}

fun SocialBlock?.onResume() {
    this?.let { authContext?.onResume() }
}

fun SocialBlock?.setOnSocialLoginListener(
    error: () -> Unit,
    dataReceived: () -> Unit,
    started: () -> Unit,
    authDataReceived: () -> Unit,
    authDataError: () -> Unit,
) {
    this?.let {
        authContext?.setListeners(error, dataReceived, started, authDataReceived, authDataError)
    }
}
