/*
 * Wraps the app's server endpoints as RxJava Observables, one method per call. Most methods pack
 * their arguments into a Bundle or into name-value pairs and pass them to shared extension
 * helpers, which send the request and parse the reply into the entity type given as the type
 * argument. The two listing methods take a caller-built Bundle and convert the parsed payload into
 * topic-list data. Advertising works are the exception: they go through CasService with a
 * JSON-encoded request, run on the IO scheduler and are delivered on the Android main thread.
 */
package ru.zentevia.zhurnal.server

import android.content.Context
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import ru.zentevia.model.cas.CasWorksRequest
import ru.zentevia.model.cas.CasWorksResponse
import ru.zentevia.model.cas.ClickAdvertising
import ru.zentevia.server.CasService
import ru.zentevia.zhurnal.server.entities.EntityDefaultData
import ru.zentevia.zhurnal.server.entities.authorize.internal.EntityInternalAuthData
import ru.zentevia.zhurnal.server.entities.authorize.social.EntitySocialAuthData
import ru.zentevia.zhurnal.server.entities.comments.EntityAppendCommentData
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentData
import ru.zentevia.zhurnal.server.entities.comments.EntityDeleteCommentData
import ru.zentevia.zhurnal.server.entities.comments.EntityRateCommentData
import ru.zentevia.zhurnal.server.entities.profile.bestpublishing.EntityBestPublicationData
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListUserAllTopicsData
import ru.zentevia.zhurnal.server.entities.topics.footeractions.EntityAppendLikeTopicData
import ru.zentevia.zhurnal.server.entities.topics.footeractions.EntityUpdateFavoriteTopicData
import ru.zentevia.zhurnal.server.entities.topics.list.EntityTopicListData
import ru.zentevia.zhurnal.server.entities.topics.root.EntityRootPageData
import ru.zentevia.zhurnal.server.entities.workofday.EntityVoteWorkOfDayData
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener
import ru.zentevia.zhurnal.utils.ext.Response
import ru.zentevia.zhurnal.utils.ext.asString
import ru.zentevia.zhurnal.utils.ext.consume
import ru.zentevia.zhurnal.utils.ext.convertBestToTopicsListData
import ru.zentevia.zhurnal.utils.ext.convertToTopicsListData
import ru.zentevia.zhurnal.utils.ext.get
import ru.zentevia.zhurnal.utils.ext.getObservable
import ru.zentevia.zhurnal.utils.ext.observe
import ru.zentevia.zhurnal.utils.ext.put
import ru.zentevia.zhurnal.utils.ext.withApiArgs

class LmServiceApi {
    /**
     * The login, password and device token are put inside the withApiArgs block before the request
     * is observed against the registration/authorize path.
     */
    fun authorize(email: String, password: String, token: String): Observable<Response<EntityInternalAuthData?>> {
        return withApiArgs {
            put("login", email)
            put("password", password)
            put("device_token", token)
            // The empty anonymous subclass keeps EntityInternalAuthData in its generic superclass
            // signature, so the type argument survives erasure and can be read at runtime.
            object : OnServerApiResponseListener<EntityInternalAuthData?>() {}.observe(NEW_API_URL + "registration/authorize", asString)
        }
    }

    /**
     * addFavorite and delFavorite both send a single object_id and differ only in the path they
     * post to.
     */
    fun addFavorite(objectId: Long) = withApiArgs(Bundle().apply { put("object_id", objectId) }) {
        object : OnServerApiResponseListener<EntityDefaultData?>() {}.observe(NEW_API_URL + "favorite/addFavorite", asString)
    }

    fun delFavorite(objectId: Long) = withApiArgs(Bundle().apply { put("object_id", objectId) }) {
        object : OnServerApiResponseListener<EntityDefaultData?>() {}.observe(NEW_API_URL + "favorite/delFavorite", asString)
    }

    fun voteForWork(objectId: Long) = withApiArgs(Bundle().apply { put("object_id", objectId) }) {
        object : OnServerApiResponseListener<EntityVoteWorkOfDayData?>() {}.observe(NEW_API_URL + "item/voteWorkofDay", asString)
    }

    /**
     * perpage is forwarded as given; no range check is made here.
     */
    fun getMain(perpage: Int) = withApiArgs(Bundle().apply { put("perpage", perpage) }) {
        object : OnServerApiResponseListener<EntityRootPageData?>() {}.observe(NEW_API_URL + "journal/getMain", asString)
    }

    fun appendLike(topicId: Long) =
            get<EntityAppendLikeTopicData>("topic_id" to topicId)

    fun appendFavorite(topicId: Long) =
            get<EntityUpdateFavoriteTopicData>("topic_id" to topicId)

    fun getBestPublicationDataAsTopicsList(bundle: Bundle) = getObservable<EntityBestPublicationData>(bundle)
            .map {
                // Only the payload is converted; errorBundle and responseType are copied
                // unchanged, and a null payload stays null through the safe call.
                Response(it.response?.convertBestToTopicsListData(), it.errorBundle, it.responseType)
            }::consume

    fun getAllUserTopics(bundle: Bundle) = getObservable<EntityListUserAllTopicsData>(bundle)
            .map {
                // The trailing ::consume is a bound reference to consume on the mapped stream, so
                // the method returns that reference and consume only runs when a caller invokes
                // it.
                Response(it.response?.convertToTopicsListData(), it.errorBundle, it.responseType)
            }::consume

    /**
     * Both social ids are nullable and are passed along without filtering.
     */
    fun socialAuth(sId: String?, snId: String?, token: String) =
            get<EntitySocialAuthData>("s_id" to sId, "sn_id" to snId, "device_token" to token)

    fun getComments(topicId: Long, from: Int, perpage: Int) =
            getObservable<EntityCommentData>(
                    "topic_id" to topicId, "from" to from, "perpage" to perpage)

    fun appendComment(commentId: Long, topicId: Long, comment: String?, edit: Int) = get<EntityAppendCommentData>(
            "comment_id" to commentId, "topic_id" to topicId, "comment" to comment, "edit" to edit)

    /**
     * The comment id goes under comm_id, unlike the comment_id key that appendComment and
     * deleteComment use.
     */
    fun appendRateComment(topicId: Long, commentId: Long, rating: Int) = get<EntityRateCommentData>(
            "topic_id" to topicId, "comm_id" to commentId, "rating" to rating)

    fun deleteComment(commentId: Long) =
            get<EntityDeleteCommentData>("comment_id" to commentId)

    fun getContextAdsWorks(context: Context, sectionId: MutableList<Long>?, keyWord: String?, zoneId: Int): Observable<CasWorksResponse> {
        // Only an empty list is replaced, so null is passed through unchanged and a list such as
        // [12, 15] is kept as is; an empty list becomes [474].
        var validIds = sectionId
        // An empty section list falls back to the default section
        if (validIds != null && validIds.isEmpty()) {
            validIds = arrayListOf(474L)
        }
        val data = CasWorksRequest().initWithSectionIds(validIds, keyWord, zoneId)
        val type = object : TypeToken<CasWorksRequest>() {}.type
        // The request is sent to getJCas as a JSON string, not as an object.
        val itemJson = Gson().toJson(data, type)
        val apiInterface = CasService.getSslInstance(context)

        // subscribeOn moves the network call onto the IO scheduler, and observeOn delivers the
        // results on the main thread, so subscribers can update views directly.
        return apiInterface.getJCas(itemJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * zoneId is a Long here, while getContextAdsWorks takes an Int.
     */
    fun appendClickContextAdvertising(objectId: Long, zoneId: Long) =
            get<ClickAdvertising>("object_id" to objectId, "zone_id" to zoneId)

    /**
     * The caller's Bundle is passed on as is, so all request parameters must already be in it.
     */
    fun getTopics(bundle: Bundle) =
            get<EntityTopicListData>(bundle)
}
