/*
 * Pull-to-refresh for one topic's counters. restore() binds the layout, styles the spinner and
 * enables or disables it by network state. A refresh asks the server for the counters of this
 * topic id, stores the returned list in TopicsDatabase and passes the first entry to the listener.
 * Errors only stop the spinner.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.app.Activity;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;
import ru.zentevia.zhurnal.server.entities.topics.list.TopicsCountersListData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;
import ru.zentevia.zhurnal.utils.NetworkUtils;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class TopicPageSwipeRefreshHandler {

    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean offline;
    private long topicId;
    private Listener listener;

    public TopicPageSwipeRefreshHandler(Activity owner, FragmentTopicPageBinding binding, long topicId, boolean offline, Listener listener) {
        this.listener = listener;
        this.topicId = topicId;
        this.offline = offline;
        restore(owner, binding);
    }

    /**
     * Also called after the views are rebuilt. The network state is read at call time, so later
     * changes need changeSwipeRefreshLayoutState().
     */
    public void restore(Activity owner, FragmentTopicPageBinding binding) {
        swipeRefreshLayout = binding.swipeRefreshLayoutTopicPage;
        int spinnerStart = owner.getResources().getDimensionPixelOffset(R.dimen.topic_page_swipe_refresh_layout_top_margin);
        // The spinner scales in and moves from 0 down to the top-margin dimension.
        swipeRefreshLayout.setProgressViewOffset(true, 0, spinnerStart);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_dark_color);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            updateCounters();
        });
        changeSwipeRefreshLayoutState(NetworkUtils.isNetworkAvailable(owner));
    }

    private void updateCounters() {
        Bundle bundle = new Bundle();
        // The server takes the ids as one string; a single topic sends just its number.
        bundle.putString("topic_ids", String.valueOf(topicId));
        ServerApi.request(bundle, new OnNewFragmentServerApiDebugResponseListener<TopicsCountersListData>() {

            @Override
            protected void onResponse(TopicsCountersListData data, ResponseType responseType) {
                // The spinner stops before any other step, so it stops even if the steps below
                // throw.
                swipeRefreshLayout.setRefreshing(false);
                // Expects the response to hold at least one topic, and takes the first as this
                // topic; this read runs before the database write.
                EntityTopicsCounters topicCounters = data.getData().getTopics().get(0);
                TopicsDatabase.updateTopicCountersList(data.getData().getTopics());
                listener.onCountersRefreshed(topicCounters);
            }

            @Override
            protected void onError(ServerApiException exception, String errorMessage) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Enabled only when both the network is available and the offline flag is true; for example,
     * network true and offline false disables it.
     */
    public void changeSwipeRefreshLayoutState(boolean networkAvailable) {
        swipeRefreshLayout.setEnabled(networkAvailable && offline);
    }

    public interface Listener {
        void onCountersRefreshed(EntityTopicsCounters updatedCounters);
    }
}
