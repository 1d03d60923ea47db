/*
 * Forwards a possibly null TopicBodyMeta to the fragment's initBody, so that method can be passed
 * as a one-argument function value.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit
import ru.zentevia.zhurnal.activity.topic.viewer.meta.TopicBodyMeta

class TopicPageFragmentInitBody(
    private val receiver: TopicPageFragment
): Function1<TopicBodyMeta?, Unit> {
    override fun invoke(bodyMeta: TopicBodyMeta?) = receiver.initBody(bodyMeta)
}
