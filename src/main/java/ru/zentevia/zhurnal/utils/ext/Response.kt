/*
 * Wraps a typed server result together with its error details and response type.
 */
package ru.zentevia.zhurnal.utils.ext

import ru.zentevia.zhurnal.server.entities.EntityDefaultData
import server.ResponseType

class Response<T : EntityDefaultData?>(val response: T?, val errorBundle: ErrorBundle?, val responseType: ResponseType?) {

    /**
     * A missing response or any error detail means an error, so a non-null response with a message
     * still fails, while an ErrorBundle whose fields are both null does not.
     */
    fun withError() = response == null || errorBundle?.message != null || errorBundle?.serverApiException != null
    fun withSuccess() = !withError()
}
