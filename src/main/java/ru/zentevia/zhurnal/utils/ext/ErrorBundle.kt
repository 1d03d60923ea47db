/*
 * Carries a request failure as a server exception, a message, or both.
 */
package ru.zentevia.zhurnal.utils.ext

import server.ServerApiException

class ErrorBundle(val serverApiException: ServerApiException?, val message: String?)
