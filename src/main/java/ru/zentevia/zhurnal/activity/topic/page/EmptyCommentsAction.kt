/*
 * A no-op comment callback for places where no action is wanted.
 */
package ru.zentevia.zhurnal.activity.topic.page

internal object EmptyCommentsAction : () -> Unit {

    override operator fun invoke() {}
}
