/*
 * Shows a message dialog from a string resource and returns null without showing anything when the
 * context is null.
 */
@file:JvmName("DialogUtilsExtKt")

package ru.zentevia.zhurnal.utils.ext

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes
import ru.zentevia.zhurnal.utils.DialogUtils

fun Context?.showMessage(@StringRes text: Int): AlertDialog? {
    val ctx = this ?: return null
    return DialogUtils.showMessage(ctx, getString(text))
}
