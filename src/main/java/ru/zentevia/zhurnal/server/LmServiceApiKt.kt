@file:JvmName("LmServiceApiKt")

package ru.zentevia.zhurnal.server

import java.net.URL

import server.ServerApi

/**
 * Base URL of the 2.0 mobile API, beside the API's base URL (https://www.marketplace.example/mobileapi/2.0/
 * by default); internal restricts it to this module.
 */
internal val NEW_API_URL: String
    get() = URL(URL(ServerApi.getBundle().url), "../mobileapi/2.0/").toString()
