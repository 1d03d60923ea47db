/*
 * Exposes the fragment's appendFavorite as a function value taking a nullable id.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit

class TopicPageFragmentAppendFavorite(
    private val receiver: TopicPageFragment
): Function1<Long?, Unit> {
    override fun invoke(id: Long?) = receiver.appendFavorite(id)
}
