/*
 * Shortcuts that register or dispose the RxBus session keyed by the receiver; each read of
 * newRxBusSession registers anew, so a second read on one object throws.
 */
@file:JvmName("RxBusKt")

package ru.zentevia.zhurnal.utils

val Any.newRxBusSession: RxBusSession
    get() = RxBus.addSession(this, RxBusSession())

fun Any.disposeRxBusSession() = RxBus.disposeAndDeleteSession(this)
