/*
 * A floating footer handler bound to the topic page that, on each scroll, shows or hides the
 * fragment's floating send panel depending on whether the action panel is visible.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.activity.topic.page.floatingfooter.TopicFloatingFooterHandler
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding

class PageFloatingFooterHandler(
    private val owner: TopicPageFragment,
    private val networkAvailable: Boolean,
    binding: FragmentTopicPageBinding,
    listener: TopicFloatingFooterHandler.Listener
) : TopicFloatingFooterHandler(binding, networkAvailable, listener) {

    override fun onScrolled(isActionFloatingPanelVisible: Boolean) {
        owner.floatingSendPanelHandler?.changeFooterVisibility(isActionFloatingPanelVisible)
    }
}
