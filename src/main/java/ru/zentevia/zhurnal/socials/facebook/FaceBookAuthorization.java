/*
 * Runs Facebook login for a fragment and passes the fetched profile to a listener. A click on the
 * login button starts a login with read permissions. When the fragment resumes and the activity's
 * social handler reports a login, an asynchronous Graph request fetches the current user's profile
 * fields. The SDK session is then logged out, and the JSON is parsed with Gson into an auth
 * response. A null result is reported as an error.
 */
package ru.zentevia.zhurnal.socials.facebook;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.main.SocialsHandler;

public class FaceBookAuthorization {
    private final List<String> PERMISSIONS = Arrays.asList("email", "contact_email", "public_profile");
    private final FaceBookAuthorizationListener listener;
    /**
     * Kept apart from the view so that init can give a newly inflated button the last enabled
     * state.
     */
    private boolean mIsButtonEnabled = true;
    private View button;
    private final Fragment mFragment;

    public FaceBookAuthorization(Fragment fragment, View root, FaceBookAuthorizationListener listener) {
        this.mFragment = fragment;
        this.listener = listener;
        init(root);
    }

    /**
     * The root must contain the button view, or the listener call fails on null.
     */
    public void init(View root) {
        button = root.findViewById(R.id.fb_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedGettingUserData();
            }
        });

        button.setEnabled(mIsButtonEnabled);
    }

    public void disableButton() {
        button.setEnabled(false);
        mIsButtonEnabled = false;
    }

    public void enableButton() {
        button.setEnabled(true);
        mIsButtonEnabled = true;
    }

    public void onResume() {
        tryRequestUserData();
    }

    private void tryRequestUserData() {
        // Assumes the fragment is attached to a MainActivity, because the cast fails otherwise.
        SocialsHandler handler = ((MainActivity) mFragment.getActivity()).getSocialHandler();

        if (!handler.hasLoggedIn()) return;

        GraphRequest request = GraphRequest.newMeRequest(handler.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    listener.onError();
                    return;
                }
                completeAuth(object.toString());
            }
        });
        Bundle parameters = request.getParameters();
        // Graph returns only the fields named here, and the picture is requested in its large
        // size.
        parameters.putString("fields", "id, name, email, birthday, picture.type(large), link, gender");
        request.setParameters(parameters);
        request.executeAsync();
    }


    private void proceedGettingUserData() {
        LoginManager instance = LoginManager.getInstance();
        instance.logInWithReadPermissions(mFragment.getActivity(), PERMISSIONS);
    }

    private void completeAuth(final String jsonString) {
        // Logging out before parsing clears the SDK's current access token once the profile has
        // been read.
        LoginManager.getInstance().logOut();

        Gson gson = new Gson();
        EntityFaceBookAuthResponse data = gson.fromJson(jsonString, EntityFaceBookAuthResponse.class);

        listener.onUserDataReceived(data);
    }

    public interface FaceBookAuthorizationListener {
        void onUserDataReceived(EntityFaceBookAuthResponse entity);

        void onError();
    }
}
