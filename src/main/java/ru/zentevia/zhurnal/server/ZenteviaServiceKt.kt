@file:JvmName("ZenteviaServiceKt")

package ru.zentevia.zhurnal.server

/**
 * Shorthand for ZenteviaService.getInstance(); Java callers reach it through
 * ZenteviaServiceKt.
 */
val lmService: LmServiceApi
    get() = ZenteviaService.getInstance()
