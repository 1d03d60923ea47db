/*
 * Passes the raw JSON string of a server response, or an error, to a subclass on its activity's UI
 * thread. Both paths stop when the activity is finishing. runOnUiThread runs the callback at once
 * when already on the UI thread and posts it otherwise.
 */
package ru.zentevia.zhurnal.server.listeners;

import android.app.Activity;
import android.os.Bundle;

import server.OnServerApiResponseInterface;
import server.Response;
import server.ResponseType;
import server.ServerApiException;
import server.ServerApiRequest;

@SuppressWarnings("unused")
public abstract class OnServerApiDebugResponseListener<T> implements OnServerApiResponseInterface<T> {

    /**
     * Must be non-null, as both callbacks call isFinishing on it.
     */
    private final Activity owner;

    protected OnServerApiDebugResponseListener(final Activity activity){
        owner = activity;
    }

    @Override
    public final void proceedResponseToUI(final Response response) {
        if (owner.isFinishing()) return;

        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResponse(response.getJson(), response.getResponseType());
            }
        });
    }

    @Override
    public void onGetRequestUrlCallback(String req_url, String req_params) {
    }

    @Override
    public final void onErrorToGettingResult(Bundle data, final ServerApiRequest.RequestError error) {

        // The error's exception and message are read before the finishing check, so the runnable
        // captures only these two values.
        final ServerApiException e = error.getServerApiException();
        final String message = error.getMessage();

        if (owner.isFinishing()) return;

        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(e, message);
            }
        });
    }

    protected abstract void onResponse(final String data, final ResponseType responseType);

    protected abstract void onError(final ServerApiException e, final String message);
}
