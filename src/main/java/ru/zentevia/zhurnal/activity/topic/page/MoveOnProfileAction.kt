/*
 * A callback that takes a profile id and asks the fragment to open that profile.
 */
package ru.zentevia.zhurnal.activity.topic.page

internal class MoveOnProfileAction(private val owner: TopicPageFragment) : (Long) -> Unit {

    override operator fun invoke(profileId: Long) {
        owner.moveOnProfile(profileId)
    }
}
