/*
 * Opens a top banner item in the Zentevia app; the string id must parse as a Long, or toLong
 * throws.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.utils.CommonUtils

internal class OpenTopBannerItemAction constructor(private val owner: TopicPageFragment, private val id: String) : () -> Unit {

    override operator fun invoke() {
        CommonUtils.openItemIntoZenteViaApp(owner.context, id.toLong())
    }
}
