/*
 * Handles taps on the bottom promotion banner: a block tap sends store-opening analytics and then
 * runs the similar-items action, while an item tap either registers the click first or opens the
 * item at once.
 */
package ru.zentevia.zhurnal.activity.topic.page

import android.text.TextUtils
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler
import ru.zentevia.zhurnal.utils.CommonUtils

class MaterialsBannerListener(private val owner: TopicPageFragment) : PromotionItemsHandler.Listener {

    override fun onPromotionBlockClick(zenteviaIsInstalled: Boolean) {
        owner.trySendAnalyticGooglePlayOpening(zenteviaIsInstalled)
        owner.proceedSimilarItemsClick(zenteviaIsInstalled)
    }

    override fun onItemClick(objectLink: String?, itemId: Long, zenteviaIsInstalled: Boolean) {
        // With a non-empty link, the click is sent for the bottom banner zone, with OpenItemAction
        // as its callback; otherwise analytics and opening happen right here.
        if ((objectLink != null) && !TextUtils.isEmpty(objectLink)) {
            owner.sendClick(
                itemId,
                objectLink,
                BOTTOM_BANNER_ZONE.toLong(),
                OpenItemAction(owner, zenteviaIsInstalled, itemId)
            )
        } else {
            owner.trySendAnalyticZenteviaOpening(zenteviaIsInstalled)
            CommonUtils.openItemIntoZenteViaApp(owner.context, itemId)
        }
    }
}
