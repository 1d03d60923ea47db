/*
 * Collects social-network login and sharing results for a fragment and turns them into RxBus
 * events. The constructor registers a Facebook login callback that records the token. It also
 * registers a bus listener, so another component can publish OK_AUTH_REQUEST with an action name.
 * okAuthRequest remembers that action and starts Odnoklassniki authorization. The host must
 * forward onActivityResult here, which routes each result to Odnoklassniki, Facebook, VK and the
 * Facebook like dialog, and must call onDestroy to drop the bus listener.
 */
package ru.zentevia.zhurnal.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.socials.ok.OkAuthorization;
import ru.zentevia.zhurnal.socials.ok.OkShareHandler;
import ru.zentevia.zhurnal.socials.vk.VKShare;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.util.OkAuthType;

public class SocialsHandler {

    private final Fragment mFragment;

    private Activity owner;

    private CallbackManager callbackManager;

    private boolean loggedIn = false;

    private AccessToken accessToken;

    private RxBusSession session = new RxBusSession();

    /**
     * Bus key built from the canonical class name plus a suffix; publishers send OK_AUTH or
     * OK_SHARE as its payload.
     */
    public static final String OK_AUTH_REQUEST = SocialsHandler.class.getCanonicalName() + ".OK_AUTH_REQUEST";

    /**
     * Action names carried by OK_AUTH_REQUEST; onActivityResult picks the result event by
     * whichever one is pending.
     */
    public static final String OK_AUTH = "ok_auth";

    public static final String OK_SHARE = "ok_share";

    /**
     * Pending Odnoklassniki action, set by okAuthRequest and cleared by the next onActivityResult;
     * null means no Odnoklassniki result is awaited.
     */
    private String currentAction = null;

    public SocialsHandler(Fragment fragment) {
        this.mFragment = fragment;
        this.owner = fragment.getActivity();
        callbackManager = CallbackManager.Factory.create();
        // The Facebook login outcome is only recorded in accessToken and loggedIn; callers poll
        // hasLoggedIn and getAccessToken to read it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                accessToken = loginResult.getAccessToken();
                loggedIn = true;
            }

            @Override
            public void onCancel() {
                loggedIn = false;
            }

            @Override
            public void onError(FacebookException e) {
                loggedIn = false;
            }
        });

        SocialsHandler handler = this;
        // Each OK_AUTH_REQUEST payload is passed to okAuthRequest as the action name.
        session.listen(OK_AUTH_REQUEST, (String s) -> handler.okAuthRequest(s));

    }

    private void okAuthRequest(String whatFor) {
        currentAction = whatFor;
        // Reuses the process-wide Odnoklassniki instance when one exists, otherwise creates it
        // from the app id and public key resources.
        Odnoklassniki ok = Odnoklassniki.hasInstance() ? Odnoklassniki.getInstance() :
                Odnoklassniki.createInstance(mFragment.getContext(), mFragment.getString(R.string.ok_app_id),
                        mFragment.getString(R.string.ok_public_key));
        // The redirect URI is the okauth scheme plus the app id; the result comes back through the
        // owner activity's onActivityResult.
        ok.requestAuthorization(owner, "okauth://ok" + mFragment.getString(R.string.ok_app_id), OkAuthType.ANY, "VALUABLE_ACCESS");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the action to an effectively final local for the callbacks, and clears the field
        // first so a later unrelated result is not treated as an Odnoklassniki one.
        String action = currentAction;
        if (action != null) {
            currentAction = null;
            // Hands the result to the SDK only when its request code belongs to an Odnoklassniki
            // OAuth request.
            if (Odnoklassniki.hasInstance() && Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
                Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, new OkListener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        String accessToken = "";
                        // If the JSON lacks access_token, the exception is printed and the initial
                        // empty token is published, the same value onError sends for OK_AUTH.
                        try {
                            accessToken = json.getString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // action is non-null here because of the outer check, so switching on it
                        // cannot throw; unknown actions publish nothing.
                        switch (action) {
                            case OK_AUTH:
                                RxBus.INSTANCE.publish(OkAuthorization.OK_CALLBACK_RESULT, accessToken);
                                break;
                            case OK_SHARE:
                                RxBus.INSTANCE.publish(OkShareHandler.OK_SHARE_CALLBACK_RESULT, true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        //ошибка авторизации
                        switch (action) {
                            case OK_AUTH:
                                RxBus.INSTANCE.publish(OkAuthorization.OK_CALLBACK_RESULT, "");
                                break;
                            case OK_SHARE:
                                RxBus.INSTANCE.publish(OkShareHandler.OK_SHARE_CALLBACK_RESULT, false);
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }
        // Runs for every result, whether or not an Odnoklassniki action was pending, so the
        // Facebook callback registered in the constructor can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // After a successful VK login from the dialog, the group subscription is started again.
        if (requestCode == VKShare.LOGIN_FROM_VK_DIALOG && resultCode == Activity.RESULT_OK) {
            VKShare.with(mFragment).subscribeGroup(false);
        }
        // Facebook like dialog results carry their state in the RESULT_ARGS bundle; results
        // without extras or without that bundle stop here.
        if (data == null) return;
        if (data.getExtras() != null) {
            Bundle bundle = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");
            if (bundle == null) return;
                /*
                * {"completionGesture":"cancel","com.facebook.platform.protocol.CALL_ID":"b23b6511-d2dc-4e94-a6b0-57644a6178d0","object_is_liked":true}
                * */
            if (bundle.containsKey("object_is_liked")) {
                // Results whose bundle lacks object_is_liked publish nothing.
                boolean objectIsLiked = bundle.getBoolean("object_is_liked");
                RxBus.INSTANCE.publish("close_facebook_like_dialog", objectIsLiked);
            }
        }
    }

    public void onDestroy() {
        // Stops the OK_AUTH_REQUEST listener, so later requests are no longer handled by this
        // object.
        session.dispose();
    }

    public boolean hasLoggedIn() {
        return loggedIn;
    }

    /**
     * Reading the token resets loggedIn, so hasLoggedIn reports true once per successful login;
     * the stored token itself is kept.
     */
    public AccessToken getAccessToken() {
        loggedIn = false;
        return accessToken;
    }
}
