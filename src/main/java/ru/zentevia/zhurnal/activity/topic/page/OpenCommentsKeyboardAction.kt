/*
 * A callback that opens the comment keyboard, or does nothing if there is no comments view model.
 */
package ru.zentevia.zhurnal.activity.topic.page

internal class OpenCommentsKeyboardAction(private val owner: TopicPageFragment) : () -> Unit {

    override operator fun invoke() {
        owner.commentsViewModel?.openKeyboard()
    }
}
