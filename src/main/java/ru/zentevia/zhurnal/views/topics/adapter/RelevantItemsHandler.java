/*
 * Fetches a page of promotional items from the server as soon as it is constructed and passes the
 * received list to the listener. The constructor argument sets the page size.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.os.Bundle;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntityBestItemsData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class RelevantItemsHandler {

    /**
     * Assigned before init runs, because the response callback reads it.
     */
    private final Listener listener;

    public RelevantItemsHandler(final int perpageCount, final Listener listener) {
        this.listener = listener;
        init(perpageCount);
    }

    private void init(int perpageCount) {
        final Bundle args = new Bundle();
        // The page size is sent as the "perpage" request argument.
        args.putInt("perpage", perpageCount);
        ServerApi.request(args, new OnServerApiResponseListener<EntityBestItemsData>() {
            @Override
            public void onResponse(EntityBestItemsData response, ResponseType responseType) {
                // Unwraps the response down to its item list before handing it on. Errors produce
                // no listener call.
                listener.onItemsReceived(response.getEntityPromotionalItems().getItems());
            }

            @Override
            public void onError(ServerApiException error, String message) {}
        });
    }

    /**
     * Callback that receives the fetched items.
     */
    public interface Listener {
        void onItemsReceived(List<EntityPromotionalItem> items);
    }
}
