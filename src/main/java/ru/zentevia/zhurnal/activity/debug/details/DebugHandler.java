/*
 * Resends a request through ServerApi.debug and passes the result to two abstract callbacks that
 * subclasses implement: onDataReceived gets the response data and onErrorUpdateData gets the
 * error's data string. The activity given at construction is handed on to the response listener.
 */
package ru.zentevia.zhurnal.activity.debug.details;

import android.app.Activity;

import ru.zentevia.zhurnal.server.listeners.OnServerApiDebugResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

abstract class DebugHandler {

    private Activity owner;

    protected DebugHandler(Activity activity) {
        owner = activity;
    }

    protected abstract void onDataReceived(String data);

    protected abstract void onErrorUpdateData(String message);

    protected void updateOldRequest(String url, String params) {
        ServerApi.debug(url, params, new OnServerApiDebugResponseListener<String>(owner) {
            @Override
            protected void onResponse(String data, ResponseType type) {
                onDataReceived(data);
            }

            @Override
            protected void onError(ServerApiException exception, String data) {
                // The exception object is dropped here; only the data string that comes with it
                // reaches the subclass.
                onErrorUpdateData(data);
            }
        });
    }
}
