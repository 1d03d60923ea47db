/*
 * Helpers that build Bundles, write typed values through one overloaded put name, and walk or
 * print their contents.
 */
@file:JvmName("BundleExtKt")

package ru.zentevia.zhurnal.utils.ext

import android.os.Bundle
import java.io.Serializable
import server.StringUtils

/**
 * Runs block on a fresh Bundle and returns the block's result, not the Bundle, unless the block
 * returns it.
 */
inline fun <T> withBundle(block: Bundle.() -> T): T = Bundle().let(block)

fun Bundle.put(key: String, value: Long) {
    putLong(key, value)
}

fun Bundle.put(key: String, value: Int) {
    putInt(key, value)
}

fun Bundle.put(key: String, value: String?) {
    putString(key, value)
}

fun Bundle.put(key: String, value: Boolean) {
    putBoolean(key, value)
}

fun Bundle.put(key: String, value: Float) {
    putFloat(key, value)
}

fun Bundle.put(key: String, value: Double) {
    putDouble(key, value)
}

fun Bundle.put(key: String, value: Serializable?) {
    putSerializable(key, value)
}

/**
 * A null receiver does nothing. Each value is turned into text by a string template, so a null
 * value reaches action as "null".
 */
fun Bundle?.forKeyValueString(action: (Bundle, key: String, value: String) -> Unit) {
    this?.keySet()?.forEach { key ->
        action(this, key, "${this.get(key)}")
    }
}

val Bundle.asString: String get() = StringUtils.getString(this)
