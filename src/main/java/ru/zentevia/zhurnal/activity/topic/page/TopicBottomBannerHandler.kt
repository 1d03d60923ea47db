/*
 * Runs the promotion items logic for the bottom banner of the topic page, with the fragment's root
 * view as its binding.
 */
package ru.zentevia.zhurnal.activity.topic.page

import android.view.View
import ru.zentevia.zhurnal.promotion.items.PromotionItemSettings
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandlerUi

class TopicBottomBannerHandler(
    private val owner: TopicPageFragment,
    settings: PromotionItemSettings,
    listener: PromotionItemsHandler.Listener,
    ui: PromotionItemsHandlerUi
) : PromotionItemsHandler(settings, listener, ui) {

    /**
     * Valid only while the fragment has a view; view!! throws before the view is created or after
     * it is destroyed.
     */
    override fun getBinding(): View = owner.view!!
}
