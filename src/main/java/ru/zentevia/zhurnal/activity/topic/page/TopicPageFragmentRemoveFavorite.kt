/*
 * Exposes the fragment's removeFavorite as a function value taking a nullable id.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit

class TopicPageFragmentRemoveFavorite(
    private val receiver: TopicPageFragment
): Function1<Long?, Unit> {
    override fun invoke(id: Long?) = receiver.removeFavorite(id)
}
