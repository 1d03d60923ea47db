/*
 * Loads the user's favourite topics from the server 20 at a time and reports the results to a
 * Listener. The constructor requests the first page at once. A successful response goes to
 * onFirstPageLoadingComplete for page 0 and to onTopicsReceived for later pages, and only then
 * does the page counter advance. A refresh resets the page and bumps a generation counter so that
 * responses to older requests are dropped. A separate request removes a topic and reports
 * onFavoriteItemRemoved when it succeeds.
 */
package ru.zentevia.zhurnal.activity.favorite;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.server.entities.favorite.EntityFavoriteTopicsData;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;
import ru.zentevia.zhurnal.server.entities.topics.footeractions.EntityUpdateFavoriteTopicData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class FavoriteRequestController {
    private static final int PER_PAGE = 20;
    private final Fragment owner;
    private final int type;
    private final Listener listener;
    private int pageRequest;
    /**
     * Increases on every refresh, and each request compares it with the value captured when that
     * request was sent.
     */
    private int requestGeneration;
    private PrepareCall mPrepareCall;
    private PrepareCall mPrepareCallUpdate;

    public FavoriteRequestController(Fragment owner, int type, Listener listener) {
        this.owner = owner;
        this.type = type;
        this.listener = listener;
        // Sends a request at construction, so the listener must be ready to receive callbacks
        // before the constructor returns.
        getFavoriteTopics();
    }

    public void refreshFavoriteTopics() {
        pageRequest = 0;
        requestGeneration++;
        getFavoriteTopics();
    }

    public void getFavoriteTopics() {
        Bundle params = new Bundle();
        params.putInt("type", type);
        // Offset in items, so page 2 becomes from = 40 with perpage = 20.
        params.putInt("from", pageRequest * PER_PAGE);
        params.putInt("perpage", PER_PAGE);
        final int generation = requestGeneration;

        mPrepareCall = ServerApi.request(params, new OnNewFragmentServerApiDebugResponseListener<EntityFavoriteTopicsData>(owner) {
            @Override
            protected void onResponse(EntityFavoriteTopicsData data, ResponseType type) {
                // A response from before a refresh is dropped, for example when page 3 was still
                // loading at the moment of the refresh.
                if (generation != requestGeneration) {
                    return;
                }
                if (pageRequest > 0) {
                    listener.onTopicsReceived(data);
                } else {
                    listener.onFirstPageLoadingComplete(data);
                }
                // Advanced only on success, so after an error the next call asks for the same
                // offset again.
                pageRequest++;
            }

            @Override
            protected void onError(ServerApiException e, String message) {
                if (generation != requestGeneration) {
                    return;
                }
                listener.onError();
            }
        });
    }

    public void performUpdateFavoriteTopic(EntityListTopic topic) {
        Bundle params = new Bundle();
        params.putLong("topic_id", topic.getTopicId());
        mPrepareCallUpdate = ServerApi.request(params, new OnNewFragmentServerApiDebugResponseListener<EntityUpdateFavoriteTopicData>(owner) {
            @Override
            public void onResponse(EntityUpdateFavoriteTopicData data, ResponseType type) {
                listener.onFavoriteItemRemoved(topic);
            }

            @Override
            public void onError(ServerApiException e, String message) {

            }
        });
    }

    /**
     * Only the most recent call of each kind is held, because every new request replaces the
     * stored reference.
     */
    public void interruptRequestThread() {
        if (mPrepareCall != null)
            mPrepareCall.interruptRequestThread();
        if (mPrepareCallUpdate != null)
            mPrepareCallUpdate.interruptRequestThread();
    }
    
    public interface Listener {
        void onError();

        <T extends EntityListTopicsData> void onTopicsReceived(T data);
        <T extends EntityListTopicsData> void onFirstPageLoadingComplete(T data);
        void onFavoriteItemRemoved(EntityListTopic topic);
    }
}
