/*
 * Gson model of one latest-news item, with the date kept as the server's raw string.
 */
package ru.zentevia.zhurnal.server.entities.topics.root

import com.google.gson.annotations.SerializedName

data class EntityLatestNews(
    @SerializedName("title") val title: String,
    @SerializedName("date") val date: String,
    @SerializedName("news_id") val newsId: Long
)
