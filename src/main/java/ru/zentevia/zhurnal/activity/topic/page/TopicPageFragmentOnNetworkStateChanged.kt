/*
 * Forwards a nullable Boolean state to the fragment's onNetworkStateChanged as a function value.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit

class TopicPageFragmentOnNetworkStateChanged(
    private val receiver: TopicPageFragment
): Function1<Boolean?, Unit> {
    override fun invoke(state: Boolean?) = receiver.onNetworkStateChanged(state)
}
