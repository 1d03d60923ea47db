/*
 * Wraps the fragment's appendToComments as a one-argument function, so a possibly null
 * RxBusCommentsItems value reaches the fragment unchanged.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit
import ru.zentevia.zhurnal.activity.comments.RxBusCommentsItems

class TopicPageFragmentAppendToComments(
    private val receiver: TopicPageFragment
): Function1<RxBusCommentsItems?, Unit> {
    override fun invoke(items: RxBusCommentsItems?) = receiver.appendToComments(items)
}
