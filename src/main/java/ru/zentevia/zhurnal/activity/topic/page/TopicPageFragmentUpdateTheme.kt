/*
 * Wraps the fragment's updateTheme as a no-argument function returning Unit.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit

class TopicPageFragmentUpdateTheme(
    private val receiver: TopicPageFragment
): Function0<Unit> {
    override fun invoke() = receiver.updateTheme()
}
