/*
 * Resolves a color resource id to a color int, with the application as context.
 */
@file:JvmName("ApplicationExtKt")

package ru.zentevia.zhurnal.utils.ext

import android.app.Application
import androidx.core.content.ContextCompat

fun Application.color(colorId: Int) = ContextCompat.getColor(this, colorId)
