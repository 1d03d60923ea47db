/*
 * Null-tolerant View helpers: calls on a null view do nothing, and findView returns null.
 */
package ru.zentevia.zhurnal.utils.ext

import android.view.View

fun View?.clickListener(onClickListener: (View) -> Unit) {
    this?.setOnClickListener {
        onClickListener(it)
    }
}

fun View?.findView(id: Int) : View? {
    this ?: return null
    return findViewById(id)
}

/**
 * A null view reads as View.GONE, and assigning to it is ignored.
 */
var View?.visible: Int
    get() = if (this == null) View.GONE else this.visibility
    set(value) { if (this == null) return else this.visibility = value }
