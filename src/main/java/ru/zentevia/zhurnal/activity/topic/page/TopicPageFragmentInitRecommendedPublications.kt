/*
 * Function object that passes recommended-publications data, which may be null, straight to the
 * fragment's initRecommendedPublications and returns its Unit result.
 */
package ru.zentevia.zhurnal.activity.topic.page

import kotlin.Unit
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntityRecommendedPublicationsData

class TopicPageFragmentInitRecommendedPublications(
    private val receiver: TopicPageFragment
): Function1<EntityRecommendedPublicationsData?, Unit> {
    override fun invoke(data: EntityRecommendedPublicationsData?) = receiver.initRecommendedPublications(data)
}
