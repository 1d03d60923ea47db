package ru.zentevia.zhurnal.activity.topic.page

/**
 * Does nothing when invoked. Fills a required () -> Unit slot.
 */
internal object EmptyCommentsAction2 : () -> Unit {

    override operator fun invoke() {}
}
