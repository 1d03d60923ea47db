/*
 * Asks the server for autocomplete suggestions for a query and hands the result to its Listener.
 * The fragment is passed to the response listener that ServerApi calls back. Failures are dropped,
 * so the Listener hears only about successful responses and sees nothing when a request fails.
 */
package ru.zentevia.zhurnal.activity.search.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.server.entities.autocomplete.search.EntityAutoCompleteVars;
import ru.zentevia.zhurnal.server.entities.autocomplete.search.EntityAutoCompleteVarsData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class SearchRequestController {

    /**
     * Always sent as the "type" field, so every request made here asks for the same kind of
     * suggestions.
     */
    private final static int TOPICS_AUTO_COMPLETE_TYPE = 4;
    private final Fragment fragment;
    private final Listener listener;

    public SearchRequestController(Fragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void getSearchAutoCompleteVariants(String query) {
        Bundle data = new Bundle();
        // The query goes in as "text" alongside the fixed type, and the whole Bundle forms the
        // request.
        data.putString("text", query);
        data.putInt("type", TOPICS_AUTO_COMPLETE_TYPE);
        ServerApi.request(data, new OnNewFragmentServerApiDebugResponseListener<EntityAutoCompleteVarsData>(fragment) {

            @Override
            protected void onResponse(EntityAutoCompleteVarsData data, ResponseType responseType) {
                // Only the suggestion container is forwarded; the wrapping data object stays here.
                listener.onResultReceived(data.getEntityAutoCompleteVars());
            }

            @Override
            protected void onError(ServerApiException e, String serverMessage) {
                // Ошибку не обрабатываем и ничего не делаем.
            }
        });
    }

    public interface Listener {
        void onResultReceived(EntityAutoCompleteVars entityAutoCompleteVars);
    }
}
