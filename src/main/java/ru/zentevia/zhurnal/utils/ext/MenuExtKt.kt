/*
 * Recolors a menu item's title with a span over its whole length and returns the item for
 * chaining.
 */
@file:JvmName("MenuExtKt")

package ru.zentevia.zhurnal.utils.ext

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem

fun MenuItem.setTextColor(color: Int): MenuItem {
    val s = SpannableString(title)
    s.setSpan(ForegroundColorSpan(color), 0, s.length, 0)
    title = s
    return this
}
