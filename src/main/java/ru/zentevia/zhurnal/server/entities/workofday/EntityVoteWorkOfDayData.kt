/*
 * Vote response envelope: the EntityVoteWorkOfDay result sits under data, beside fields inherited
 * from EntityDefaultData.
 */
package ru.zentevia.zhurnal.server.entities.workofday

import com.google.gson.annotations.SerializedName

import ru.zentevia.zhurnal.server.entities.EntityDefaultData

data class EntityVoteWorkOfDayData(
    @SerializedName("data") val voteWorkOfDay: EntityVoteWorkOfDay
) : EntityDefaultData()
