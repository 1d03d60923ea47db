@file:JvmName("LmServiceApiKt")

package ru.zentevia.zhurnal.server

/**
 * Base URL of the 2.0 mobile API; internal restricts it to this module.
 */
internal const val NEW_API_URL = "https://www.marketplace.example/mobileapi/2.0/"
