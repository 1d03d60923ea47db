/*
 * Gathers batches of works into the shared list and passes them to the fragment as promotion
 * items.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.model.cas.CasWork

// Collects loaded works; returns true while more works should be loaded.
class CasExamplesWorksCallback (
    private val casWorks: ArrayList<CasWork>,
    private val topicPageFragment: TopicPageFragment,
) : Function2<List<CasWork>?, Boolean, Boolean> {
    override fun invoke(works: List<CasWork>?, last: Boolean): Boolean {
        works?.let { casWorks.addAll(it) }
        // With batches of 2 then 3, the second call holds 5 (at least 4), so it passes them on and
        // stops loading.
        return if (last || casWorks.size >= 4) {
            topicPageFragment.initSimilarItems(topicPageFragment.convertCasToPromotion(casWorks))
            false
        } else {
            true
        }
    }
}
