/*
 * Response envelope that carries an EntityCustomError under the data key, on top of
 * EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities

import com.google.gson.annotations.SerializedName

class EntityCustomErrorData : EntityDefaultData() {
    @SerializedName("data")
    var customError: EntityCustomError? = null
}
