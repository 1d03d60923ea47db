/*
 * Loads everything a topic page needs and delivers each piece to a TopicPageRequestListener. It
 * reads from the local databases when the handler is offline and from the server otherwise. The
 * constructor loads the first topic at once, while getTopicPage loads later topics after
 * REQUEST_DELAY. Once the topic itself arrives, performAdditionalRequests fetches similar items
 * and recommended publications from the same source, but only if the listener still reports that
 * topic as current. Pending server calls are kept per topic id in three maps, so they can be
 * interrupted one topic at a time or all together.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.activity.topic.viewer.utils.TopicUtils;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicItem;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicPublication;
import ru.zentevia.zhurnal.dao.TopicItemsDatabase;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItems;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntityRecommendedPublicationsData;
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntitySimilarItemsData;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;
import ru.zentevia.zhurnal.service.MemoryType;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class TopicPageRequestHandler {

    /**
     * Milliseconds waited before a getTopicPage request and before each offline database read.
     */
    public final static int REQUEST_DELAY = 500;

    /**
     * Page size for recommended publications requested from the server. The offline path returns
     * every stored publication instead.
     */
    public final static int NEED_PUBLISHING_COUNT = 5;

    private final static int START_REQUEST_POINT = 0;

    /**
     * Page size for similar items requested from the server, counted from START_REQUEST_POINT.
     */
    private final static int NEED_ITEMS_COUNT = 4;

    private final boolean offline;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object. Every delayed runnable below, including the database reads, runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    private final Fragment fragment;

    private final TopicPageRequestListener listener;

    /**
     * Server calls in flight, keyed by topic id: topic data here, then similar items and
     * recommended publications. An entry is removed when its response arrives or when it is
     * interrupted for one topic.
     */
    private Map<Long, PrepareCall> prepareCalls = new ConcurrentHashMap<>();
    private Map<Long, PrepareCall> entitySimilarItemsDataCalls = new ConcurrentHashMap<>();
    private Map<Long, PrepareCall> recommendedPublicationsDataCalls = new ConcurrentHashMap<>();

    public TopicPageRequestHandler(Fragment fragment, final long topicId, final TopicPageType type, boolean offline, TopicPageRequestListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.offline = offline;
        // The first topic is requested immediately, without the delay and the current-topic check
        // that getTopicPage applies.
        getTopicInfo(topicId, type);
    }

    /**
     * Waits REQUEST_DELAY, then requests the topic only if it is still the listener's current one.
     * If the user moves from topic 5 to topic 6 within 500 ms, the request for 5 is dropped and
     * only 6 is loaded.
     */
    public void getTopicPage(final long topicId, final TopicPageType type) {

        handler.postDelayed(new Runnable() {
            @Override public void run() {

                /**
                 * проверка на то что топик еще не изменился пока ожидает сервер или задержка сработает
                 */
                if (topicId != listener.requestCurrentTopicId()) return;

                getTopicInfo(topicId, type);
            }
        }, REQUEST_DELAY);
    }

    private void getTopicInfo(final long topicId, final TopicPageType type) {
        if (offline) seeTopicOffline(topicId);
        else requestTopicFromServer(topicId, type);
    }

    private void seeTopicOffline(final long topicId) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Expects a stored row for this id, since its fields are read without a null
                // check.
                EntityDatabaseTopic databaseTopic = TopicsDatabase.getTopicById(topicId);

                EntityTopic entityTopic = TopicUtils.convertDatabaseEntityToServerEntity(databaseTopic);

                // The stored integer is used as an index into MemoryType.values(), so the enum
                // order must match the values written to the database.
                MemoryType memoryType = MemoryType.values()[databaseTopic.getMemoryType()];

                // Database results are reported as CACHE along with their memory type, while
                // server responses below pass null for the memory type.
                listener.onResponse(entityTopic, ResponseType.CACHE, memoryType);

                // Offline, the page type comes from the saved content type rather than from the
                // type the caller passed in.
                TopicPageType type = TopicPageType.getTypeByInt(databaseTopic.getContentType());

                performAdditionalRequests(topicId, type);
            }
        }, REQUEST_DELAY);

    }

    private void requestTopicFromServer(final long topicId, final TopicPageType type) {
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        PrepareCall call = ServerApi.request(bundle, new OnNewFragmentServerApiDebugResponseListener<EntityTopicData>(fragment) {
            @Override public void onResponse(EntityTopicData response, ResponseType responseType) {

                listener.onResponse(response.getEntityTopic(), responseType, null);

                // Once the topic is answered its call leaves the map, so a later interrupt for
                // this topic finds nothing to stop.
                prepareCalls.remove(topicId);

                performAdditionalRequests(topicId, type);
            }

            // Every failure, including those of the follow-up requests, reaches the listener as
            // the same onError with no arguments.
            @Override public void onError(ServerApiException exceptionType, String error) {
                listener.onError();
            }
        });
        // Registered after request returns, so the call can be interrupted while it waits for a
        // reply.
        prepareCalls.put(topicId, call);
    }

    /**
     * Runs after the topic has been delivered, on both paths. Recommended publications are always
     * requested; similar items only for types that TopicUtils says need them.
     */
    private void performAdditionalRequests(long topicId, TopicPageType type) {

        /**
         * проверка на то что топик еще не изменился пока ожидает сервер
         */
        if (topicId != listener.requestCurrentTopicId()) return;

        if (TopicUtils.needLoadRelevantItems(type)) getSimilarItems(topicId);
        getRecommendedPublications(topicId);
    }

    private void getSimilarItems(final long topicId) {
        if (offline) getSimilarItemsFromDatabase(topicId);
        else getSimilarItemsFromServer(topicId);
    }

    private void getSimilarItemsFromDatabase(final long topicId) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                List<EntityDatabaseTopicItem> items = TopicItemsDatabase.getAllItems(topicId);

                // Builds the same wrapper the server returns, so the listener handles both sources
                // alike. It fills the items object that a new wrapper already holds and sets it
                // back.
                EntitySimilarItemsData entity = new EntitySimilarItemsData();

                EntityPromotionalItems promotionalItems = entity.getEntityPromotionalItems();

                promotionalItems.setItems(TopicUtils.convertDatabaseItemsEntityToServerEntity(items));
                // The total found is the number of rows read, so it matches the list exactly.
                promotionalItems.setTotalFound(items.size());
                promotionalItems.setTopicId(topicId);

                entity.setEntityPromotionalItems(promotionalItems);

                listener.onSimilarItemsReceived(entity);
            }
        }, REQUEST_DELAY);
    }

    private void getSimilarItemsFromServer(final long topicId) {
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        // Asks for the first NEED_ITEMS_COUNT items, starting at offset 0.
        bundle.putInt("from", START_REQUEST_POINT);
        bundle.putInt("perpage", NEED_ITEMS_COUNT);
        PrepareCall call = ServerApi.request(bundle, new OnNewFragmentServerApiDebugResponseListener<EntitySimilarItemsData>(fragment) {
            @Override protected void onResponse(EntitySimilarItemsData response, ResponseType responseType) {
                listener.onSimilarItemsReceived(response);
                entitySimilarItemsDataCalls.remove(topicId);
            }

            @Override protected void onError(ServerApiException exceptionType, String error) {
                listener.onError();
            }
        });
        entitySimilarItemsDataCalls.put(topicId, call);
    }

    private void getRecommendedPublications(final long topicId) {
        if (offline) getRecommendedPublicationsFromDatabase(topicId);
        else getRecommendedPublicationsFromServer(topicId);
    }

    private void getRecommendedPublicationsFromDatabase(final long topicId) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                List<EntityDatabaseTopicPublication> publications = TopicPublicationsDatabase.getAllPublications(topicId);

                EntityRecommendedPublicationsData entity = new EntityRecommendedPublicationsData();

                ArrayList<EntityPublication> entityPublications = TopicUtils.convertDatabasePublicationsEntityToServerEntity(publications);

                // As with similar items, the wrapper's own root object is filled in place, and the
                // total is the list size.
                entity.getEntityPublicationRoot().setTopics(entityPublications);
                entity.getEntityPublicationRoot().setTotalFound(entityPublications.size());
                entity.getEntityPublicationRoot().setTopicId(topicId);

                listener.onRecommendedPublicationsReceived(entity);

            }
        }, REQUEST_DELAY);
    }

    private void getRecommendedPublicationsFromServer(final long topicId) {
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        bundle.putInt("from", START_REQUEST_POINT);
        bundle.putInt("perpage", NEED_PUBLISHING_COUNT);
        PrepareCall call = ServerApi.request(bundle, new OnNewFragmentServerApiDebugResponseListener<EntityRecommendedPublicationsData>(fragment) {
            @Override protected void onResponse(EntityRecommendedPublicationsData response, ResponseType responseType) {
                listener.onRecommendedPublicationsReceived(response);
                recommendedPublicationsDataCalls.remove(topicId);
            }

            @Override protected void onError(ServerApiException exceptionType, String error) {
                listener.onError();
            }
        });
        recommendedPublicationsDataCalls.put(topicId, call);
    }

    /**
     * Stops and forgets up to three calls for one topic. Maps with no entry for that id are
     * skipped.
     */
    public void interruptTopicRequests(long topicId) {
        interruptTopicRequest(prepareCalls, topicId);
        interruptTopicRequest(recommendedPublicationsDataCalls, topicId);
        interruptTopicRequest(entitySimilarItemsDataCalls, topicId);
    }

    private void interruptTopicRequest(Map<Long, PrepareCall> calls, long topicId) {
        PrepareCall call = calls.get(topicId);
        if (call == null) return;
        call.interruptRequestThread();
        calls.remove(topicId);
    }

    /**
     * Interrupts every pending call for all topics. Unlike interruptTopicRequests, it leaves the
     * entries in the maps.
     */
    public void interruptRequestThread() {
        for (PrepareCall call : prepareCalls.values()) {
            call.interruptRequestThread();
        }

        for (PrepareCall call : recommendedPublicationsDataCalls.values()) {
            call.interruptRequestThread();
        }

        for (PrepareCall call : entitySimilarItemsDataCalls.values()) {
            call.interruptRequestThread();
        }
    }

    /**
     * Implemented by the page owner. requestCurrentTopicId is checked before delayed and follow-up
     * work, so results for a topic no longer shown are dropped.
     */
    public interface TopicPageRequestListener {
        long requestCurrentTopicId();
        void onResponse(EntityTopic topic, ResponseType responseType, MemoryType memoryType);
        void onSimilarItemsReceived(EntitySimilarItemsData itemsData);
        void onRecommendedPublicationsReceived(EntityRecommendedPublicationsData publicationsData);
        void onError();
    }
}
