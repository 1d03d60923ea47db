/*
 * Requests one of three help documents from the server and reports either the parsed
 * EntityDisclaimerData or a failure to the RulesListener given at construction. Each load method
 * builds a Bundle whose "type_help" value selects the document and passes it to ServerApi.request.
 * The anonymous callback then forwards the outcome to the listener.
 */
package ru.zentevia.zhurnal.activity.rules;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.zentevia.zhurnal.server.entities.disclaimers.EntityDisclaimerData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

class Rules {

    private final RulesListener listener;

    public Rules(RulesListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts its own request. Several loads may run at once, and each response reaches
     * the same listener in whatever order it arrives.
     */
    protected void loadRules() {
        proceedRequest(getBundle("rules"));
    }

    protected void loadCopyRights() {
        proceedRequest(getBundle("sitepolicy"));
    }

    protected void loadTerms() {
        proceedRequest(getBundle("termspub"));
    }

    @NonNull
    private Bundle getBundle(final String request) {
        Bundle bundle = new Bundle();
        bundle.putString("type_help", request);
        return bundle;
    }

    /**
     * On failure the listener's onError is called, after the error dialog event.
     */
    private void proceedRequest(final Bundle bundle) {
        ServerApi.request(bundle, new OnServerApiResponseListener<EntityDisclaimerData>() {
            @Override
            public void onResponse(EntityDisclaimerData response, ResponseType responseType) {
                // responseType is ignored, so every kind of successful response is handled the
                // same way.
                listener.onDisclaimerReceived(response);
            }

            @Override
            public void onError(ServerApiException exception, String rawMessage) {
                // The exception and raw message are dropped, so the listener learns only that the
                // request failed.
                listener.onError();
            }
        });
    }

    public interface RulesListener {
        void onDisclaimerReceived(EntityDisclaimerData rules);

        void onError();
    }

}
