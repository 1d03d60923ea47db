/*
 * Reads saved topics from the local database in pages of 40 on background threads and hands each
 * page to a Listener through a Handler. In web mode, update first sends the saved topics' ids to
 * the server, writes the returned counters into the database, publishes them on the RxBus
 * "refresh_favorites" channel, and only then reads the page. loadOffset counts pages taken and
 * removedCount counts rows deleted since paging restarted; both are touched by background threads,
 * so they are read and written under this object's lock.
 */
package ru.zentevia.zhurnal.activity.offline;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.activity.favorite.EntityListMapWrapper;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic;
import ru.zentevia.zhurnal.dao.TopicItemsDatabase;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.server.entities.topics.list.TopicsCountersListData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.RxBus;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class OfflineReadDatabaseHandler {

    private static final int PER_PAGE = 40;

    private final Listener listener;
    /**
     * new Handler() binds to the Looper of the constructing thread, so listener callbacks run on
     * that thread, which must have a Looper.
     */
    private final Handler handler = new Handler();
    private int loadOffset = 0;
    // Saved topics removed since paging restarted. They were all in pages already read.
    private int removedCount = 0;
    /**
     * When true, update goes through the server first; the value is also passed to
     * onFirstLoadingComplete as isRefreshList.
     */
    private boolean mLoadFromWeb;

    public OfflineReadDatabaseHandler(final Fragment fragment, final Listener listener) {
        this.listener = listener;
        update(fragment);
    }

    public void setLoadFromWeb(final boolean loadFromWeb) {
        mLoadFromWeb = loadFromWeb;
    }

    public final void update(final Fragment fragment) {
        if (mLoadFromWeb) {
            loadFromWeb(fragment);
        } else {
            loadFromDb();
        }
    }

    /*
     * Получение ранее сохранённых тем из базы
     * */
    private void loadFromDb() {
        new Thread(() -> {
            final int offset;
            // Inside the lambda this is still the handler, so this shares the lock with the other
            // methods; taking and advancing in one step gives concurrent loads distinct pages, the
            // first getting 0 and leaving 1.
            synchronized (this) {
                offset = loadOffset++;
            }
            returnResult(loadTopicsFromDatabase(offset), offset);
        }).start();
    }

    /*
     * Получение информации об уже загруженных темах с сервера
     * */
    public boolean refresh(final List<EntityListTopic> topics, final Activity activity) {
        // A list holding one topic with id 0 is not refreshed, and false tells the caller nothing
        // was started.
        if (topics.size() == 1 && topics.get(0).getTopicId() == 0) {
            return false;
        }
        // Both counters restart together so the next read starts at row 0.
        synchronized (this) {
            loadOffset = 0;
            removedCount = 0;
        }
        // Later update calls now also refresh counters from the server before reading.
        mLoadFromWeb = true;
        // Only the first PER_PAGE positions are passed, matching the first page that loadFromDb
        // reads after the reply.
        final String topicsIds = CommonUtils.getTopicsIds(topics, 0, PER_PAGE);
        updateTopics(topicsIds, activity);
        return true;
    }


    /*
     * Получение информации об уже загруженных ранее темах с сервера
     * */
    private void loadFromWeb(final Fragment fragment) {

        new Thread(() -> {
            // Reads the current offset without advancing it; the loadFromDb run after the server
            // reply does the advancing.
            final List<EntityListTopic> topics = loadTopicsFromDatabase();
            final String topicsIds = CommonUtils.getTopicsIds(topics, 0, topics.size());
            updateTopics(topicsIds, fragment.getActivity());
        }).start();
    }

    public void updateTopics(final String topicsIds, final Activity activity) {

        final Bundle bundle = new Bundle();
        bundle.putString("topic_ids", topicsIds);

        ServerApi.request(bundle, new OnServerApiResponseListener<TopicsCountersListData>() {
            @Override
            public void onResponse(final TopicsCountersListData response, final ResponseType responseType) {
                // Counters are written before the page is read so the page shows the fresh values.
                TopicsDatabase.updateTopicCountersList(response.getData().getTopics());

                final EntityListMapWrapper listMapWrapper = new EntityListMapWrapper();

                for (final EntityTopicsCounters counters : response.getData().getTopics()) {
                    // Entries with topic id 0 are left out of the published map.
                    if (counters.getTopicId() == 0) {
                        continue;
                    }
                    listMapWrapper.topics.put(counters.getTopicId(), counters);
                }

                RxBus.INSTANCE.publish("refresh_favorites", listMapWrapper);

                // Runs only after a successful reply, and the page read starts its own thread.
                loadFromDb();
            }

            @Override
            public void onError(final ServerApiException e, final String requestName) {
                // On error no page is read and the offset is not advanced, so a retry asks for the
                // same page.
                listener.onError();
            }
        });
    }

    private List<EntityListTopic> loadTopicsFromDatabase() {
        final int offset;
        synchronized (this) {
            offset = loadOffset;
        }
        return loadTopicsFromDatabase(offset);
    }

    private List<EntityListTopic> loadTopicsFromDatabase(final int offset) {
        final int removed;
        synchronized (this) {
            // With 5 topics removed, offset 3 starts at row 115, since later rows moved up into
            // the removed rows' places.
            removed = removedCount;
        }
        // The offset is in pages, less the rows removed since paging restarted. For example,
        // offset 3 reads rows 120 to 159 when nothing was removed.
        return getServerEntities(TopicsDatabase.getTopics(PER_PAGE, offset * PER_PAGE - removed));
    }

    /*
     * Возвращаем в UI поток
     * */
    private void returnResult(final List<EntityListTopic> topics, final int offset) {

        handler.post(() -> {

            // The total is queried when the posted task runs, so it reflects any removals made by
            // then.
            final int totalCount = TopicsDatabase.getTotalFound();

            // Offset 0 is the first page after a restart, which the listener treats as a fresh
            // list.
            if (offset > 0) {
                listener.onTopicListReceived(topics, totalCount);

            } else {
                listener.onFirstLoadingComplete(topics, totalCount, mLoadFromWeb);
            }
            // The offset advanced when this page was taken, so the next load reads the following page.
        });
    }

    private List<EntityListTopic> getServerEntities(final List<EntityDatabaseTopic> databaseEntities) {

        final List<EntityListTopic> serverEntities = new ArrayList<>();
        for (final EntityDatabaseTopic entity : databaseEntities) {
            serverEntities.add(getServerEntityFromDatabaseEntity(entity));
        }
        return serverEntities;
    }

    private EntityListTopic getServerEntityFromDatabaseEntity(
            final EntityDatabaseTopic databaseTopic) {

        // Only the fields copied below are set; any others on EntityListTopic keep their defaults.
        final EntityListTopic serverTopic = new EntityListTopic();
        serverTopic.setTopicId(databaseTopic.getTopicId());
        serverTopic.setContentType(databaseTopic.getContentType());
        serverTopic.setUserId(databaseTopic.getUserId());
        serverTopic.setUserName(databaseTopic.getUserName());
        serverTopic.setTopicAvatar(databaseTopic.getTopicAvatar());
        serverTopic.setTopicName(databaseTopic.getTopicName());
        serverTopic.setCountLikes(databaseTopic.getCountLikes());
        serverTopic.setLiked(databaseTopic.getLiked());
        serverTopic.setCountComments(databaseTopic.getCountComments());
        serverTopic.setCountFavorites(databaseTopic.getCountFavorites());
        serverTopic.setFavorite(databaseTopic.getFavorite());
        serverTopic.setSnippet(databaseTopic.getSnippet());
        return serverTopic;
    }

    protected void removeSavedTopicsFromDatabase(final List<EntityListTopic> selectedTopics) {
        // Each topic's row, items and publications are deleted in turn on one background thread.
        new Thread(() -> {
            for (final EntityListTopic selectedTopic : selectedTopics) {

                final long id = selectedTopic.getTopicId();

                TopicsDatabase.removeTopic(id);
                TopicItemsDatabase.removeTopicItems(id);
                TopicPublicationsDatabase.removeTopicPublications(id);
                synchronized (this) {
                    // Counted after deletion so later page reads shift back by one row for each
                    // topic removed.
                    removedCount++;
                }

                notifySavedTopicRemoved(selectedTopic);
            }
            notifyAllSelectedTopicsRemoved();
        }).start();
    }

    private void notifySavedTopicRemoved(final EntityListTopic entityTopic) {
        handler.post(() -> listener.onItemRemoved(entityTopic));
    }

    private void notifyAllSelectedTopicsRemoved() {
        // Posted after all per-topic notices on the same Handler, so onRemovingCompleted runs
        // after every onItemRemoved.
        handler.post(listener::onRemovingCompleted);
    }

    public interface Listener {

        void onFirstLoadingComplete(List<EntityListTopic> response, int total, boolean isRefreshList);

        void onTopicListReceived(List<EntityListTopic> response, int total);

        void onItemRemoved(EntityListTopic entityListTopic);

        void onRemovingCompleted();

        void onError();
    }

}
