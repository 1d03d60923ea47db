/*
 * Gson model of a vote result: the success flag comes from code and the like count from msg.
 */
package ru.zentevia.zhurnal.server.entities.workofday

import com.google.gson.annotations.SerializedName

data class EntityVoteWorkOfDay(
    @SerializedName("code") val isSuccessfully: Boolean,
    @SerializedName("msg") val likesCount: Int
)
