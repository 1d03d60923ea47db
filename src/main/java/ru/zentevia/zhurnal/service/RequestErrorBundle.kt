/*
 * Carries a RequestError and its message, as published with SHOW_ERROR_DIALOG.
 */
package ru.zentevia.zhurnal.service

import server.ServerApiRequest.RequestError

class RequestErrorBundle(
    val error: RequestError,
    val message: String?
)
