/*
 * Promotion publication handler that takes its view from the topic fragment, while the fragment
 * and listener arguments go to the parent constructor.
 */
package ru.zentevia.zhurnal.activity.topic.page

import android.view.View
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener
import ru.zentevia.zhurnal.promotion.publications.phone.PromotionPublicationHandler

class TopicPageFragmentPublicationHandler(
    private val topicPageFragment: TopicPageFragment,
    fragment: RichFragment,
    listener: PromotionPublicationListener
): PromotionPublicationHandler(fragment, listener) {
    /**
     * Read on every call, not cached at construction.
     */
    override fun getView(): View? = topicPageFragment.view
}
