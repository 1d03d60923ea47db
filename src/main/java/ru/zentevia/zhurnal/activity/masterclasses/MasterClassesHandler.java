/*
 * Loads master-class topics from the server a page at a time and passes each page to a Listener,
 * with the first page reported apart from later ones. update(true) resets paging and bumps a
 * generation counter, and callbacks from an older generation are dropped, so replies still in
 * flight after a refresh are ignored. Each delivered page advances loadOffset, which getBundle
 * turns into the starting row. The constructor starts the first load at once.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.UpdateList;
import ru.zentevia.zhurnal.server.entities.topics.list.EntityTopicListData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class MasterClassesHandler implements UpdateList {

    /**
     * Page size, and also the step between successive "from" values.
     */
    private static final int PER_PAGE = 40;

    private PrepareCall mTopicListData;
    private int loadOffset = 0;
    private int requestGeneration;
    private long creativityId;
    private int sortingId;

    private final Listener listener;
    private final Fragment owner;

    public MasterClassesHandler(
            final Fragment owner, final int sortingId, final long creativityId, final Listener listener) {
        this.owner = owner;
        this.sortingId = sortingId;
        this.creativityId = creativityId;
        this.listener = listener;
        update(true);
    }

    @Override
    public final void update(final boolean isRefresh) {

        if (isRefresh) {
            loadOffset = 0;
            // Bumping the generation makes every callback of an earlier request return without
            // effect.
            requestGeneration++;
        }
        // Captured so the callbacks below can tell whether a newer refresh started while this
        // request was in flight.
        final int generation = requestGeneration;

        mTopicListData = ServerApi.request(
                getBundle(),
                new OnNewFragmentServerApiDebugResponseListener<EntityTopicListData>(owner) {
                    @Override
                    public void onResponse(final EntityTopicListData response, final ResponseType responseType) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // A nonzero offset means an earlier page was already delivered, so this
                        // one is appended rather than treated as the first.
                        if (loadOffset > 0) {
                            listener.onTopicListReceived(response);

                        } else {
                            listener.onFirstLoadingComplete(response, isRefresh);
                        }
                        // Advanced only on success, so after the first page loadOffset is 1 and
                        // the next request asks from row 40.
                        loadOffset++;
                    }

                    @Override
                    public void onError(final ServerApiException e, final String requestName) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        listener.onError(e, requestName);
                    }
                });
    }

    /**
     * Only stores the new filters; they take effect when update is next called, and paging
     * restarts only if that call passes true.
     */
    protected final void changeSortingAndRubrics(final int sortingId, final long creativityId) {
        this.sortingId = sortingId;
        this.creativityId = creativityId;
    }

    private Bundle getBundle() {

        final Bundle bundle = new Bundle();
        bundle.putInt("sort", sortingId);
        // Master classes topic type
        bundle.putInt("type", 2);
        // A creativityId of 0 leaves the filter out of the request.
        if (creativityId != 0) {
            bundle.putLong("creativity_id", creativityId);
        }
        // Converts the page count to a row index, for example loadOffset 2 gives from 80.
        bundle.putInt("from", loadOffset * PER_PAGE);
        bundle.putInt("perpage", PER_PAGE);
        return bundle;
    }

    public void interruptRequestThread() {
        // Only the request stored by the latest update call is interrupted; requests it replaced
        // keep running.
        if (mTopicListData != null) {
            mTopicListData.interruptRequestThread();
        }
    }

    public interface Listener {

        void onTopicListReceived(EntityTopicListData response);

        void onFirstLoadingComplete(EntityTopicListData response, boolean isRefresh);

        void onError(ServerApiException e, String requestName);
    }
}
