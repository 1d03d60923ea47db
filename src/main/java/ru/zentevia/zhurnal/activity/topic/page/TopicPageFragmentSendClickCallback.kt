/*
 * Stateless singleton accepting a click and nullable response type; invoke has an empty body.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.model.cas.ClickAdvertising
import server.ResponseType

object TopicPageFragmentSendClickCallback : Function2<ClickAdvertising, ResponseType?, Unit> {
    override fun invoke(click: ClickAdvertising, responseType: ResponseType?) {}
}
