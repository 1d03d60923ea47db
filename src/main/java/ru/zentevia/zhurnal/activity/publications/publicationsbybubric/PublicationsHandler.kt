/*
 * Loads topic pages for a sorting, rubric and creativity filter and sends each response to a
 * first-load callback or a next-page callback. update builds the request through bundle, passes it
 * to consumeData and keeps the returned Disposable, so a refresh or interruptRequestThread can
 * cancel the call. loadOffset counts the pages loaded so far.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric

import android.os.Bundle

import io.reactivex.disposables.Disposable

import ru.zentevia.zhurnal.server.entities.topics.list.EntityTopicListData
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.utils.ext.ErrorBundle

import server.ResponseType
import server.ServerApiException

import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

class PublicationsHandler(
        private var sortingId: Int,
        private var rubricId: Long,
        private var creativityId: Long,
        private val onTopicListReceived: (EntityTopicListData) -> Unit,
        private val onFirstLoadingComplete: (EntityTopicListData, Boolean) -> Unit,
        private val onError: (ServerApiException?, String?) -> Unit
) : UpdateList {

    private var loadOffset = 0

    private var mTopicListDataCall: Disposable? = null

    /**
     * Reads the fields when called, so values set by changeRequestParams apply to the next update;
     * a rubric or creativity id of 0 is left out of the request.
     */
    var bundle: (Int, Int) -> Bundle = { offset, perpage ->

        Bundle().apply {
            putInt("sort", sortingId)
            putInt("type", 3)

            if (rubricId != 0L) {
                putLong("rubric_id", rubricId)
            }

            if (creativityId != 0L) {
                putLong("creativity_id", creativityId)
            }

            putInt("from", offset)
            putInt("perpage", perpage)
        }

    }

    /**
     * Takes the request bundle and returns a function of success and error callbacks, which yields
     * the Disposable for the call.
     */
    var consumeData: KFunction1<Bundle,
            KFunction2<(EntityTopicListData, ResponseType?) -> Unit, (bundle: ErrorBundle?) -> Unit, Disposable>
    > = lmService::getTopics

    fun update() {
        update(true)
    }

    override fun update(isRefresh: Boolean) {
        if (isRefresh) {
            mTopicListDataCall?.dispose()
            loadOffset = 0
        }

        // The offset is pages loaded times PER_PAGE; for example, loadOffset 2 requests from 80
        // with perpage 40.
        mTopicListDataCall = consumeData(bundle(loadOffset * PER_PAGE, PER_PAGE)
        )(
                { topicListData, _ ->
                    if (loadOffset > 0) {
                        onTopicListReceived(topicListData)
                    } else {
                        // Runs whenever loadOffset is 0, including a non-refresh update before any
                        // page has loaded, in which case isRefresh is false.
                        onFirstLoadingComplete(topicListData, isRefresh)
                    }

                    loadOffset ++
                },
                { bundle ->
                    onError(bundle?.serverApiException, bundle?.message)
                }
        )
    }

    fun changeRequestParams(sortingId: Int, rubricId: Long, creativityId: Long) {
        this.sortingId = sortingId
        this.rubricId = rubricId
        this.creativityId = creativityId
    }

    fun interruptRequestThread() {
        mTopicListDataCall?.dispose()
    }

    companion object {

        private val PER_PAGE = 40

    }

}
