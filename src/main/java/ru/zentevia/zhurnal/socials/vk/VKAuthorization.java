/*
 * Logs a user in through the VK SDK from a fragment's button and passes the first user record of a
 * users.get reply to a listener. If the SDK is already logged in, a click fetches the data at
 * once. Otherwise the click starts the SDK login and sets a flag, which the next onResume consumes
 * to report onLoginStarted and fetch. Parse failures and request errors both end in onErrorLogin.
 */
package ru.zentevia.zhurnal.socials.vk;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import ru.zentevia.zhurnal.R;

public class VKAuthorization {

    private View button;
    /**
     * True only between launching the SDK login and the next onResume; it does not record whether
     * that login succeeded.
     */
    private boolean isLoggedIn = false;
    private boolean mButtonEnabled = true;
    private final Fragment mFragment;
    private VKAuthorizationListener listener;
    private static final String USER_ACCESS_SCOPE[] = new String[]{
            VKScope.PHOTOS, VKScope.WALL, VKScope.OFFLINE
    };
    /**
     * Sent as the comma-separated "fields" parameter of users.get.
     */
    private static final String FIELDS = "photo_200, photo_max, city, country, sex, bdate, domain";

    public VKAuthorization(Fragment fragment, View rootLayout, VKAuthorizationListener listener) {
        this.mFragment = fragment;
        this.listener = listener;
        init(rootLayout);
    }

    public void init(View view) {
        button = view.findViewById(R.id.vk_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VKSdk.isLoggedIn()) {
                    proceedGettingUserData();
                } else {
                    VKSdk.login(mFragment.getActivity(), USER_ACCESS_SCOPE);
                    isLoggedIn = true;
                }
            }
        });
        button.setEnabled(mButtonEnabled);
    }

    public void onResume() {
        // Cleared before fetching so that later resumes do not repeat the request; the fetch runs
        // whatever the login outcome was.
        if (isLoggedIn) {
            isLoggedIn = false;
            listener.onLoginStarted();
            proceedGettingUserData();
        }
    }

    private void proceedGettingUserData() {
        VKRequest vkRequest = VKApi.users().get();
        vkRequest.addExtraParameters(VKParameters.from(VKParameters.from("fields", FIELDS)));
        vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                completeAuth(response);
            }

            @Override
            public void onError(VKError error) {
                isLoggedIn = false;
                listener.onErrorLogin();
            }
        });
    }

    public void disableButton() {
        button.setEnabled(false);
        mButtonEnabled = false;
    }

    public void enableButton() {
        button.setEnabled(true);
        mButtonEnabled = true;
    }

    private void completeAuth(VKResponse vkResponse) {
        EntityVkAuthResponse authResponse;
        // Any exception here becomes onErrorLogin, such as a null body or an empty list at get(0);
        // an exception thrown by the listener's onUserDataReceived is caught the same way.
        try {
            EntityVkAuthData complexResponse = new Gson().fromJson(vkResponse.responseString, EntityVkAuthData.class);
            authResponse = complexResponse.getResponse().get(0);
            listener.onUserDataReceived(authResponse);
        } catch (Exception e) {
            listener.onErrorLogin();
        }
    }

    public interface VKAuthorizationListener {
        void onLoginStarted();

        void onUserDataReceived(EntityVkAuthResponse vkAuthResponse);

        void onErrorLogin();
    }
}
