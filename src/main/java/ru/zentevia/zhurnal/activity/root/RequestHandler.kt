/*
 * Loads the topic feed page by page, hands each page to a Listener, and also sends vote and
 * favourite requests. Construction triggers the first load right away, which fetches the main page
 * with the work of the day, latest news, topics and nameplates. Every later get() requests a plain
 * topic page instead. loadOffset counts the pages already loaded and sets the starting index of
 * the next one.
 */
package ru.zentevia.zhurnal.activity.root

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.utils.ext.consume

class RequestHandler(private val fragment: Fragment, private val listener: Listener) {
    companion object {
        private const val PER_PAGE = 40
    }

    private var loadOffset = 0
    private var nameplateRequest = true

    init {
        get()
    }

    private fun getTopicsBundle(): Bundle {
        return Bundle().apply {
            putInt("perpage", PER_PAGE)
            putInt("sort", 2)
            // With PER_PAGE at 40, the first plain request after the main page has loadOffset 1
            // and asks from 40, and the next asks from 80.
            putInt("from", PER_PAGE * loadOffset)
            putInt("type", 1)
        }
    }

    fun get() {
        if (nameplateRequest) {
            lmService.getMain(PER_PAGE).consume(
                { result, _ ->
                    result.data.let {
                        listener.onFirstPageReceived(it.workOfDay, it.latestNews, it.topics, it.nameplateTopics, it.totalFound)
                        // The flag is cleared only after a successful main-page response, so until
                        // then each get() asks for the main page again.
                        nameplateRequest = false
                        loadOffset++
                    }
                }
            )
        } else {
            lmService.getTopics(getTopicsBundle())(
                { result, _ ->
                    result.data.let { data ->
                        listener.onUploadingReceived(data.topics, data.totalFound)
                        // The offset advances only on success, so a call after a failed request
                        // asks for the same offset again.
                        loadOffset++
                    }
                },
                { bundle -> }
            )
        }
    }

    fun vote(workId: Long) {
        lmService.voteForWork(workId).consume(
            { result, _ -> }
        )
    }

    fun addToFavorites(objectId: Long) {
        lmService.addFavorite(objectId).consume(
            { result, _ -> }
        )
    }

    fun delFromFavorites(objectId: Long) {
        lmService.delFavorite(objectId).consume(
            { result, _ -> }
        )
    }

    interface Listener {
        fun onFirstPageReceived(
            workOfDay: EntityWorkOfDay?,
            latestNews: List<EntityListTopic>,
            items: List<EntityListTopic>,
            nameplates: List<EntityNameplateTopic>,
            totalFound: Int
        )
        fun onUploadingReceived(
            items: List<EntityListTopic>,
            totalFound: Int
        )
    }
}
