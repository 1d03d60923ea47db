/*
 * Holds a server result, its response type and any error, all nullable, with no success check of
 * its own.
 */
package ru.zentevia.zhurnal.utils.ext

import ru.zentevia.zhurnal.server.entities.EntityDefaultData
import server.ResponseType

class ResponseBundle<T : EntityDefaultData?>(val data: T?, val responseType: ResponseType?, val errorBundle: ErrorBundle?)
