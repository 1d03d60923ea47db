/*
 * Feeds the comments block from comments already in the loaded topic body instead of fetching
 * them.
 */
package ru.zentevia.zhurnal.activity.topic.page

import io.reactivex.Observable
import ru.zentevia.zhurnal.mvvm.model.comments.BaseCommentsModel
import ru.zentevia.zhurnal.mvvm.model.comments.UserConfirmationImpl
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentData
import ru.zentevia.zhurnal.utils.ext.Response
import server.ResponseType

internal class TopicCommentsModel(private val owner: TopicPageFragment, id: Long, impl: UserConfirmationImpl) : BaseCommentsModel(id, impl) {

    // Comments are taken from the already loaded topic body
    override fun getObservable(): Observable<Response<EntityCommentData?>> = Observable.just(owner.bodyHandler?.comments)
            .map {
                // Wraps the body's comment list in an EntityCommentData and emits it once as a
                // NETWORK response with no error.
                val comment = EntityCommentData()
                comment.entityComment = it
                comment
            }.map { Response(it, null, ResponseType.NETWORK) }

    /**
     * Reports the limit as reached for every size, so this model never reports room for more
     * comments.
     */
    override fun limitIsReached(size: Int): Boolean = true
}
