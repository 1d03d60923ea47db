/*
 * Loads the user's profile from the server to complete a login, and clears local user data on
 * logout or when the server reports failed authentication. A successful response saves the
 * profile, sets the Google Play rating flag to true and tells the Listener the user is logged in.
 * The optional RequestListener then learns the outcome. Logout and failed auth share one cleanup
 * that clears the app cache, the login data and the search database, then calls onLoggedOut.
 */
package ru.zentevia.zhurnal.activity.main;

import android.os.Bundle;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.users.EntityProfileData;
import ru.zentevia.zhurnal.server.errors.ServerResponseErrors;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class LoginLogoutHandler {

    public interface RequestListener {

        void onSuccess();
        void onError();
    }

    public interface Listener {

        void onLoggedIn(boolean showMainScreen);
        void onLoggedOut();
        void onError();
    }
    private final Listener listener;

    public LoginLogoutHandler(Listener listener) {
        this.listener = listener;
    }

    public final void proceedLogin(final boolean showMainScreen, final RequestListener requestListener) {

        Bundle params = new Bundle();
        ServerApi.requestInAsyncExecuter(params, new OnServerApiResponseListener<EntityProfileData>() {

            @Override
            public void onResponse(EntityProfileData response, ResponseType responseType) {
                saveUserData(response, showMainScreen);
                // Listener.onLoggedIn runs before requestListener.onSuccess; a null
                // requestListener is allowed.
                if(requestListener != null) requestListener.onSuccess();
            }

            @Override
            public void onError(ServerApiException exception, String description) {
                // Error handling runs first, so on failed auth onLoggedOut and Listener.onError
                // come before requestListener.onError.
                proceedErrorHandling(exception, description);
                if(requestListener != null) requestListener.onError();
            }
        });
    }

    private void saveUserData(EntityProfileData entity, boolean showMainScreen) {

        User.saveProfileData(entity);

        //GooglePlay rating -> true
        Rating.saveCanShowForGooglePlay(true);

        listener.onLoggedIn(showMainScreen);
    }
    private void proceedErrorHandling(ServerApiException exception, String message) {

        // Only API response errors are inspected; any other failure leaves user data in place and
        // notifies no Listener.
        if(exception != ServerApiException.API_RESPONSE_EXCEPTION) return;

        // The description is parsed as a numeric error code.
        ServerResponseErrors error = ServerResponseErrors.getError(Integer.valueOf(message));

        // Only AUTH_FAILED clears data; deleteUserData calls onLoggedOut, and Listener.onError
        // follows it.
        if(error == ServerResponseErrors.AUTH_FAILED) {
            deleteUserData();
            listener.onError();
        }
    }

    public final void proceedLogout() {
        deleteUserData();
    }

    /**
     * Clears the cache, the login data and the search database in that order, then notifies the
     * listener.
     */
    private void deleteUserData() {

        App.Companion.clearCache();
        User.clearLoginData();
        JournalSearchDatabase.drop();

        listener.onLoggedOut();
    }
}
