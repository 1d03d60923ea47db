/*
 * Gson model of one work-of-day entry, mapping the server's snake_case keys to Kotlin properties,
 * with image and page addresses kept as plain strings.
 */
package ru.zentevia.zhurnal.server.entities.workofday

import com.google.gson.annotations.SerializedName

/**
 * isInFavorite and isCanLike map in_favorite and can_like, and countLikes maps count_likes.
 */
data class EntityWorkOfDay(
    @SerializedName("object_id") val objectId: Long,
    @SerializedName("work_id") val workId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("in_favorite") val isInFavorite: Boolean,
    @SerializedName("can_like") val isCanLike: Boolean,
    @SerializedName("master_name") val masterName: String,
    @SerializedName("count_likes") val countLikes: Int,
    @SerializedName("image") val imageUrl: String,
    @SerializedName("url") val webUrl: String
)
