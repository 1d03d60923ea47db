/*
 * Stateless singleton whose invoke ignores the nullable ErrorBundle it receives.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.utils.ext.ErrorBundle

object TopicPageFragmentSendClickErrorCallback : Function1<ErrorBundle?, Unit> {
    override fun invoke(error: ErrorBundle?) {}
}
