/*
 * Sends a recovery request through ServerApi with the login under the key "login" and maps the
 * outcome to two listener callbacks. On success, the same login is passed back.
 */
package ru.zentevia.zhurnal.activity.remindpass;

import android.os.Bundle;

import ru.zentevia.zhurnal.server.entities.passrecover.EntityRecoverPasswordData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

class PasswordRemindHandler {

    private final Listener listener;

    protected PasswordRemindHandler(Listener listener) {
        this.listener = listener;
    }

    /**
     * login is final so the success callback can hand it back. The response body is not read, so
     * any successful response counts as sent.
     */
    protected void sendRequestForPasswordRecover(final String login) {
        Bundle args = new Bundle();
        args.putString("login", login);
        ServerApi.request(args, new OnServerApiResponseListener<EntityRecoverPasswordData>() {
            @Override
            public void onResponse(EntityRecoverPasswordData response, ResponseType responseType) {
                listener.onPasswordRecoverySent(login);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) {
                listener.onGotRecoverError();
            }
        });
    }

    protected interface Listener {
        void onPasswordRecoverySent(String login);

        void onGotRecoverError();
    }
}
