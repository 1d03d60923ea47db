/*
 * A deferred action that sends Zentevia-opening analytics and then opens an item in the Zentevia
 * app, using the item id and install flag captured at creation.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.utils.CommonUtils

internal class OpenItemAction constructor(
    private val owner: TopicPageFragment,
    private val zenteviaIsInstalled: Boolean,
    private val itemId: Long
) : () -> Unit {

    override operator fun invoke() {
        // Analytics go out before the Zentevia app opens.
        owner.trySendAnalyticZenteviaOpening(zenteviaIsInstalled)
        CommonUtils.openItemIntoZenteViaApp(owner.context, itemId)
    }
}
