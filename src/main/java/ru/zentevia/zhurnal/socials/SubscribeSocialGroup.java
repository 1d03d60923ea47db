/*
 * Drives a recurring prompt to join the app's VK or FB group, keeping all progress in the default
 * SharedPreferences. enableSubscribeDialogShowing arms it. isTimeToShowSubscribeDialog gates each
 * showing on elapsed days and Rating's screen check. showSubscribeDialog fetches the account's
 * bound networks and opens VKShare or FBShare. A step counter starts at 0 and advances after each
 * handled response; once it reaches 2, the gate turns the prompt off.
 */
package ru.zentevia.zhurnal.socials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.rateapp.googleplay.AppRatingUtils;
import ru.zentevia.zhurnal.server.entities.social.EntityGetUserSocialData;
import ru.zentevia.zhurnal.server.entities.social.EntitySocialNetworkBindInfo;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.socials.facebook.FBShare;
import ru.zentevia.zhurnal.socials.vk.VKShare;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class SubscribeSocialGroup {

    /**
     * This is the step counter. Step 0 needs at least 1 elapsed day and step 1 needs 2; any other
     * value disables the prompt.
     */
    private final static String CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION = SubscribeSocialGroup.class.getCanonicalName() + ".CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION";
    private final static String LAST_SUBSCRIBE_DIALOG_SHOWING_TIME   = SubscribeSocialGroup.class.getCanonicalName() + ".LAST_SUBSCRIBE_DIALOG_SHOWING_TIME";
    private final static String IS_SOCIAL_DIALOG_ENABLED             = SubscribeSocialGroup.class.getCanonicalName() + ".IS_SOCIAL_DIALOG_ENABLED";
    /**
     * Holds the network to offer on the next step: vk, fb, or the NULL placeholder string before
     * the first response.
     */
    private final static String CURRENT_SOCIAL                       = SubscribeSocialGroup.class.getCanonicalName() + ".CURRENT_SOCIAL";
    private final static String NULL = "null";
    private final static String VK = "vk";
    private final static String FB = "fb";
    private final Fragment mFragment;

    private SubscribeSocialGroup(Fragment fragment) {
        mFragment = fragment;
    }

    public static SubscribeSocialGroup with(Fragment fragment) {
        return new SubscribeSocialGroup(fragment);
    }

    public void showSubscribeDialog() {
        // Rating's session count is cleared even when the step check below returns early.
        Rating.clearSubscribeScreenChangedSessionCount();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mFragment.getContext());
        int currentSocialGroup = getCurrentSocialForSubscription(preferences);
        if (currentSocialGroup > 1) return;
        showDialog(preferences);
        // This runs once request returns, whatever the response, so even an onError outcome delays
        // the next try by the day threshold.
        updateLastSubscribeDialogShowingTime(preferences);
    }

    private void showDialog(final SharedPreferences preferences) {
        // One-element arrays let the anonymous listener set the flags, since captured locals must
        // be effectively final.
        final boolean[] hasVK = {false};
        final boolean[] hasFB = {false};
        ServerApi.request(new Bundle(), new OnServerApiResponseListener<EntityGetUserSocialData>() {
            @Override
            public void onResponse(EntityGetUserSocialData response, ResponseType type) {
                List<EntitySocialNetworkBindInfo> social = response.getData().getSocial();
                for (EntitySocialNetworkBindInfo item : social) {
                    // snId 0 marks a bound VK account and 1 an FB one; other ids are ignored.
                    switch (item.getSnId()) {
                        case 0: {
                            hasVK[0] = true;
                            break;
                        }
                        case 1: {
                            hasFB[0] = true;
                            break;
                        }
                    }
                }
                String currentSocial = getCurrentSocial(preferences);
                switch (currentSocial) {
                    case VK: {
                        // VK is shown unless only FB is bound. If the check fails nothing is
                        // shown, yet the step still advances below.
                        if (hasVK[0] || !hasFB[0])
                            showVK();
                        break;
                    }
                    case FB: {
                        if (hasFB[0] || !hasVK[0])
                            showFB();
                        break;
                    }
                    default: {
                        // The network shown now decides which one is shown next time
                        if (!hasFB[0] && hasVK[0]) {
                            // VK wins only when it is the sole bound network. With none, both or
                            // only FB bound, FB is shown.
                            showVK();
                            setCurrentSocial(preferences, FB);
                        } else {
                            showFB();
                            setCurrentSocial(preferences, VK);
                        }
                        break;
                    }
                }
                // Example: only VK is bound, so step 0 shows VK and stores fb. At step 1 the fb
                // case finds no FB but a VK account, so it shows nothing, and the counter moves to
                // 2.
                switchToNextSubscribeDialog(preferences);
            }

            @Override
            public void onError(ServerApiException apiException, String errorMessage) {}
        });
    }

    private void showVK() {
        VKShare
                .with(mFragment)
                .subscribeGroup();
    }

    private void showFB() {
        FBShare
                .with(mFragment)
                .subscribeGroup();
    }

    public static void enableSubscribeDialogShowing(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns if already enabled, so a running cycle is never reset. After the prompt is
        // disabled, calling this restarts at step 0 with the clock at now.
        if (preferences.getBoolean(IS_SOCIAL_DIALOG_ENABLED, false)) return;
        preferences
                .edit()
                .putInt(CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION, 0)
                .putLong(LAST_SUBSCRIBE_DIALOG_SHOWING_TIME, System.currentTimeMillis())
                .putBoolean(IS_SOCIAL_DIALOG_ENABLED, true)
                .apply();
    }

    private static String getCurrentSocial(SharedPreferences preferences) {
        // The NULL default sends showDialog into its first-step branch.
        return preferences.getString(CURRENT_SOCIAL, NULL);
    }

    private static void setCurrentSocial(SharedPreferences preferences, String social) {
        preferences
                .edit()
                .putString(CURRENT_SOCIAL, social)
                .apply();
    }

    private static void disableSubscribeDialog(SharedPreferences preferences) {
        preferences
                .edit()
                .putBoolean(IS_SOCIAL_DIALOG_ENABLED, false)
                .apply();
    }

    public static boolean isTimeToShowSubscribeDialog(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both the enabled flag and a stored user id are required.
        if (!isSubscribeDialogEnabled(preferences)) return false;
        int currentSocial = getCurrentSocialForSubscription(preferences);
        int pastDays = getSubscribeDialogShowingPastDays(preferences);
        switch (currentSocial) {
            case 0: {
                return pastDays >= 1 && Rating.isSubscribeChangedThreeScreensPerSession();
            }
            case 1: {
                return pastDays >= 2 && Rating.isSubscribeChangedThreeScreensPerSession();
            }
            // Step 2 or more, or a negative step, turns the flag off until
            // enableSubscribeDialogShowing is called again.
            default: {
                disableSubscribeDialog(preferences);
                return false;
            }
        }
    }

    public static boolean isSubscribeDialogEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(IS_SOCIAL_DIALOG_ENABLED, false) && User.hasUserId();
    }

    private static int getCurrentSocialForSubscription(SharedPreferences preferences) {
        return preferences.getInt(CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION, 0);
    }

    public static void switchToNextSubscribeDialog(SharedPreferences preferences) {
        int currentSocialGroup = getCurrentSocialForSubscription(preferences);
        // Stamping the time here makes the next day threshold count from this showing.
        preferences
                .edit()
                .putInt(CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION, currentSocialGroup + 1)
                .putLong(LAST_SUBSCRIBE_DIALOG_SHOWING_TIME, System.currentTimeMillis())
                .apply();
    }

    public static void updateLastSubscribeDialogShowingTime(SharedPreferences preferences) {
        preferences
                .edit()
                .putLong(LAST_SUBSCRIBE_DIALOG_SHOWING_TIME, System.currentTimeMillis())
                .apply();
    }

    private static int getSubscribeDialogShowingPastDays(SharedPreferences preferences) {
        // With no stored time the start is 0, so the elapsed count is very large and any day
        // threshold passes.
        long lastFiredTime = preferences.getLong(LAST_SUBSCRIBE_DIALOG_SHOWING_TIME, 0);
        // The integer division truncates, so a partial period counts as nothing, and the threshold
        // is met only after full periods.
        return (int) ((System.currentTimeMillis() - lastFiredTime) / AppRatingUtils.getOneDayMillis());
    }
}
