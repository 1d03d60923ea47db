/*
 * Null-tolerant Activity helpers for lifecycle checks and back navigation.
 */
@file:JvmName("ActivityExtKt")

package ru.zentevia.zhurnal.utils.ext

import android.app.Activity
import android.os.Build

fun Activity?.isActivityDestroyedOrNull(): Boolean {
    return when {
        this == null -> true
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> isDestroyed || isFinishing
        else -> isFinishing
    }
}

fun Activity?.backPressed() {
    this?.onBackPressed()
}
