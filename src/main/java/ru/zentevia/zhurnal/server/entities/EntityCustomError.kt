/*
 * Holds one validation error message, read by Gson from the validate_errors key.
 */
package ru.zentevia.zhurnal.server.entities

import com.google.gson.annotations.SerializedName

class EntityCustomError {
    @SerializedName("validate_errors")
    var customErrorMessage: String? = null
}
