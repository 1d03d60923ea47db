/*
 * Logs a user in through the Odnoklassniki SDK from a fragment's button and hands the parsed
 * profile to a listener. A click reports onLoginStarted, gets or creates the SDK singleton, and
 * publishes an OK_AUTH_REQUEST event on RxBus. The result comes back as an OK_CALLBACK_RESULT
 * event carrying a token string. An empty token reports onErrorLogin; any other token starts a
 * worker thread that requests users.getCurrentUser and posts the parsed reply back. The click must
 * come first, because only it sets the SDK field that request uses.
 */
package ru.zentevia.zhurnal.socials.ok;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.SocialsHandler;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkRequestMode;

public class OkAuthorization {

    /**
     * Bus key on which the token result is expected; the canonical class name prefix keeps it
     * apart from other keys.
     */
    public static final String OK_CALLBACK_RESULT = OkAuthorization.class.getCanonicalName() + ".OK_CALLBACK_RESULT";

    private Odnoklassniki ok;

    private View button;
    /**
     * Remembered so that a later init on a new view restores the state last set by disableButton
     * or enableButton.
     */
    private boolean mIsButtonEnabled = true;
    private final Fragment mFragment;
    final OkAuthorizationListener listener;

    /**
     * Passed as the request parameters of users.getCurrentUser, selecting which profile fields
     * come back.
     */
    private Map<String, String> USER_SCOPE = new HashMap<String, String>() {{
        put("fields", "uid, pic_3, location, first_name, last_name, pic_4, birthday, gender");
    }};

    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object;
     * results from the worker thread are posted there.
     */
    final Handler handler = new Handler();

    private RxBusSession session = new RxBusSession();

    public OkAuthorization(Fragment fragment, View buttonView, OkAuthorizationListener listener) {
        this.mFragment = fragment;
        this.listener = listener;
        init(buttonView);
        // The payload is cast to String, so a non-String value throws ClassCastException and a
        // null token throws NullPointerException at isEmpty.
        session.listen(OK_CALLBACK_RESULT, (Object accessToken) -> receivedAccessTokenAndGetCurrentUser((String)accessToken));
    }

    private void receivedAccessTokenAndGetCurrentUser(String accessToken) {
        if (accessToken.isEmpty()) {
            listener.onErrorLogin();
        } else {
            getUserData();
        }
    }

    public void init(View view) {
        button = view.findViewById(R.id.ok_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLoginStarted();
                createLoginInstance();
                proceedGettingUserData();
            }
        });
        button.setEnabled(mIsButtonEnabled);
    }

    private Context getContext() {
        return mFragment.getContext();
    }

    public void onDestroy() {
        session.dispose();
    }

    private void createLoginInstance() {
        if (Odnoklassniki.hasInstance()) {
            ok = Odnoklassniki.getInstance();
        } else {
            ok = Odnoklassniki.createInstance(
                    mFragment.getContext(),
                    getContext().getString(R.string.ok_app_id),
                    getContext().getString(R.string.ok_public_key));
        }
    }

    public void disableButton() {
        button.setEnabled(false);
        mIsButtonEnabled = false;
    }

    public void enableButton() {
        button.setEnabled(true);
        mIsButtonEnabled = true;
    }

    private void proceedGettingUserData() {
        RxBus.INSTANCE.publish(SocialsHandler.OK_AUTH_REQUEST, "ok_auth");
    }

    private void getUserData() {
        new Thread(() -> {
            ok.request("users.getCurrentUser", USER_SCOPE, OkRequestMode.getDEFAULT(), new OkListener() {
                @Override
                public void onSuccess(final JSONObject json) {
                    final EntityOkAuthData okAuthData = completeAuth(json.toString());
                    handler.post(() -> listener.onUserDataReceived(okAuthData));
                }

                @Override
                public void onError(String error) {
                    handler.post(listener::onErrorLogin);
                }
            });
            // Runs on the worker thread right after request returns, dropping the SDK's stored
            // tokens.
            ok.clearTokens();
        }).start();

    }

    final EntityOkAuthData completeAuth(String json) {
        return new Gson().fromJson(json, EntityOkAuthData.class);
    }

    public interface OkAuthorizationListener {
        void onLoginStarted();

        void onUserDataReceived(EntityOkAuthData okAuthResponse);

        void onErrorLogin();
    }
}
