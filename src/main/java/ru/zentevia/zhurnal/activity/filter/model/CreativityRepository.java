/*
 * Fetches filter data from the server once, at construction, and forwards the parsed
 * EntityFilterData to a Listener. The owning fragment is handed to the response listener. The
 * error callback has an empty body, so on failure the Listener is not called.
 */
package ru.zentevia.zhurnal.activity.filter.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.server.entities.filter.EntityFilterData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public final class CreativityRepository {

    private final Fragment owner;

    private final Listener listener;

    public CreativityRepository(Fragment owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
        // The request starts inside the constructor, so the listener passed in must be ready to
        // receive data before construction finishes.
        init();
    }

    private void init() {

        final Bundle params = new Bundle();

        ServerApi.request(params, new OnNewFragmentServerApiDebugResponseListener<EntityFilterData>(owner) {
            @Override
            protected void onResponse(EntityFilterData data, ResponseType type) {

                // Reached only on a successful response; this is the sole path by which data
                // leaves the repository.
                listener.onDateReceived(data);
            }

            @Override
            protected void onError(ServerApiException e, String errorString) {

            }
        });
    }

    public interface Listener {

        void onDateReceived(EntityFilterData data);

    }
}
