/*
 * Pairs a comment item with the id of its topic.
 */
package ru.zentevia.zhurnal.activity.comments

import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem

class RxBusCommentsItems(val topicId: Long, val item: EntityCommentItem)
