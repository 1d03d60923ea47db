/*
 * Converts publication and user-topic server data into EntityTopicListData, the shape that
 * topic-list code reads. parseToListTopic builds a new EntityListTopic per publication by copying
 * fields one by one. The two converters wrap the topics and counts in a new EntityListTopics
 * container.
 */
@file:JvmName("ParseUtilsKt")

package ru.zentevia.zhurnal.utils.ext

import ru.zentevia.zhurnal.server.entities.profile.bestpublishing.EntityBestPublicationData
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopics
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListUserAllTopicsData
import ru.zentevia.zhurnal.server.entities.topics.list.EntityTopicListData

fun List<EntityPublication>.parseToListTopic(): List<EntityListTopic> {
    return map {
        val item = EntityListTopic()
        item.topicId = it.topicId
        item.contentType = it.contentType
        item.userId = it.userId
        item.userName = it.userName
        item.topicAvatar = it.topicAvatar
        // Both avatar fields receive topicAvatar, so no separate large image is copied.
        item.topicAvatarLarge = it.topicAvatar
        item.topicName = it.topicName
        item.countLikes = it.countLikes
        item.countFavorites = it.countFavorites
        item.countComments = it.countComments
        item.favorite = it.favorite
        item.liked = it.liked
        // Fields not set above keep the defaults of EntityListTopic.
        item.snippet = it.snippet

        item
    }
}

fun EntityBestPublicationData.convertBestToTopicsListData(): EntityTopicListData {
    val data = EntityTopicListData()
    data.data = EntityListTopics()

    data.data.topics = entityPublicationRoot.topics.parseToListTopic()
    data.data.totalFound = entityPublicationRoot.totalFound
    // found is the number of topics in this result, while totalFound is the server's overall
    // count; for example, 20 returned topics out of 350 give found 20 and totalFound 350.
    data.data.found = entityPublicationRoot.topics.size

    return data
}

fun EntityListUserAllTopicsData.convertToTopicsListData(): EntityTopicListData {
    val data = EntityTopicListData()
    data.data = EntityListTopics()
    data.data.topics = this.data.topics
    data.data.totalFound = this.data.totalFound
    data.data.found = this.data.found

    return data
}
