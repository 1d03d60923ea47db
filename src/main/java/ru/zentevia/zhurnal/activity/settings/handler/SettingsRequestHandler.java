/*
 * Sends the settings screen's server requests: logout, loading push settings and saving them. Each
 * request first waits for FcmPushUtils to deliver the device token asynchronously, then puts it
 * into the Bundle and calls ServerApi.request with a listener typed by the expected response
 * entity. Logout and saving cover the screen with a progress dialog, which hideProgress dismisses
 * when the result arrives. Results go back through the Listener given to the constructor or
 * through listeners passed to each call.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vk.sdk.VKSdk;

import kotlin.Unit;

import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.logout.EntityLogoutData;
import ru.zentevia.zhurnal.server.entities.push.EntityPushSettings;
import ru.zentevia.zhurnal.server.entities.push.EntityPushSettingsData;
import ru.zentevia.zhurnal.server.entities.push.EntityUpdatePushSettingsData;
import ru.zentevia.zhurnal.server.entities.push.FcmPushUtils;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.utils.DialogUtils;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

@SuppressWarnings({"ConstantConditions"})
public class SettingsRequestHandler {

    final Listener listener;
    private final Fragment owner;
    // Dialog from the most recent showProgress call; hideProgress dismisses only this one.
    private ProgressDialog progressDialog;
    private SettingsHandler settingsHandler;

    public SettingsRequestHandler(Fragment owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void tryLogout() {
        showProgress();
        final Bundle bundle = new Bundle();

        // The request is sent from inside the token callback because the token is known only then.
        // The lambda returns Unit because the callback is a Kotlin function type.
        FcmPushUtils.INSTANCE.getDeviceToken(token -> {
            bundle.putString("device_token", token);
            ServerApi.request(bundle, new OnNewFragmentServerApiDebugResponseListener<EntityLogoutData>(owner) {
                @Override
                protected void onResponse(EntityLogoutData response, ResponseType type) {
                    // On success the VK session is also ended, progress is hidden, the listener is
                    // told, and the session id returned by the server is stored.
                    VKSdk.logout();
                    SettingsRequestHandler.this.hideProgress();
                    listener.onLoggedOut();
                    User.saveSessionId(response.getSessionId());
                }

                @Override
                protected void onError(ServerApiException e, String errorData) {
                    SettingsRequestHandler.this.hideProgress();

                    // Only API_RESPONSE_EXCEPTION is treated as logged out. Any other error just
                    // hides the progress and leaves the user logged in.
                    if (e == ServerApiException.API_RESPONSE_EXCEPTION) {
                        listener.onLoggedOut();
                    }
                }
            });
            return Unit.INSTANCE;
        });
    }

    // No progress dialog is shown here. The hideProgress call in onError does nothing unless an
    // earlier dialog is still showing.
    public void getPushSettings(PushSettingsListener listener) {
        final Bundle bundle = new Bundle();

        FcmPushUtils.INSTANCE.getDeviceToken(token -> {
            bundle.putString("device_token", token);
            ServerApi.request(bundle, new OnServerApiResponseListener<EntityPushSettingsData>(owner) {
                @Override
                public void onResponse(EntityPushSettingsData response, ResponseType type) {
                    // The parameter listener shadows the field, so the settings go to this call's
                    // PushSettingsListener, not to the logout Listener.
                    final EntityPushSettings pushSettings = response.getEntityPushSettings();
                    listener.onPushSettingsReceived(pushSettings);
                }

                @Override
                public void onError(ServerApiException e, String errorData) {
                    SettingsRequestHandler.this.hideProgress();
                }
            });
            return Unit.INSTANCE;
        });
    }

    public void updatePushSettings(SettingsHandler settingsHandler, PushSettingChangedFailedListener listener) {
        showProgress();

        final Bundle bundle = new Bundle();

        // Checkbox states are read now, before the token arrives, so toggling them later does not
        // change this request. Each state is sent as 1 or 0.
        bundle.putInt("comment_topics", settingsHandler.getCommentsTopic().isChecked() ? 1 : 0);
        bundle.putInt("comment_topics_replies", settingsHandler.getResponderComments().isChecked() ? 1 : 0);

        FcmPushUtils.INSTANCE.getDeviceToken(token -> {
            bundle.putString("device_token", token);

            ServerApi.request(bundle, new OnServerApiResponseListener<EntityUpdatePushSettingsData>(owner) {
                @Override
                public void onResponse(EntityUpdatePushSettingsData response, ResponseType type) {
                    SettingsRequestHandler.this.hideProgress();
                }

                @Override
                public void onError(ServerApiException e, String errorData) {
                    // Success only hides the progress. Failure also notifies the caller so it can
                    // react.
                    listener.onFailed();
                    SettingsRequestHandler.this.hideProgress();
                }
            });
            return Unit.INSTANCE;
        });
    }

    public interface Listener {
        void onLoggedOut();
    }

    public interface PushSettingsListener {
        void onPushSettingsReceived(EntityPushSettings entityPushSettings);
    }

    public interface PushSettingChangedFailedListener {
        void onFailed();
    }

    public void showProgress() {
        progressDialog = DialogUtils.showProgressMessage(owner.getActivity());
    }

    public void hideProgress() {
        // The null check covers a hideProgress call made before any showProgress. The isShowing
        // check skips a dialog that is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
