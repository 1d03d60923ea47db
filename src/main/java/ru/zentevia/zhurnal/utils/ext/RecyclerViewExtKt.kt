@file:JvmName("RecyclerViewExtKt")

package ru.zentevia.zhurnal.utils.ext

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.removeDecorations() {
    // Decorations are gathered first because removing them by index during the loop would shift
    // the later indexes and shrink the count.
    val list = arrayListOf<RecyclerView.ItemDecoration>()
    if (itemDecorationCount > 0) {
        (0 until itemDecorationCount)
                .map { getItemDecorationAt(it) }
                .filterNotNull()
                .run { list.addAll(this) }

        list.forEach(this@removeDecorations::removeItemDecoration)
    }
}
