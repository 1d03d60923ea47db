/*
 * Exercises the in-app rating and group prompts on a running MainActivity. Each test first sets up
 * what makes a prompt due: a Play Store package, repeated Settings.init calls, Rating counters, or
 * the group-prompt preferences. It then switches bottom-navigation tabs until the latest dialog
 * holds the expected view. The server state's app_ratings array records what a tap sent, and the
 * tests check its who, type and rating fields, the activity that was started, and the Rating flags
 * afterwards. The tab field carries the tab rotation across browse calls within one test.
 */
package ru.zentevia.zhurnal.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.Settings;

public class RatingTest extends AppTest {

    /**
     * Key prefix of the group-prompt preferences. Each key is this prefix plus a field name, and
     * the test reads and writes them in the default SharedPreferences directly.
     */
    private static final String SUBSCRIBE = "ru.zentevia.zhurnal.socials.SubscribeSocialGroup.";

    private void installPlayStore() {
        // Registers a package named com.android.vending with the shadow package manager. The
        // store-prompt tests call this before startApp.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    /** The app was started this many times before (the first start's clean-up has run). */
    private void earlierRuns(int appRuns) {
        // One Settings.init call per earlier start, so earlierRuns(3) calls it three times and
        // earlierRuns(0) does nothing.
        for (int i = 0; i < appRuns; i++) {
            Settings.init(app, "settings");
        }
    }

    /**
     * Position in browse's tab cycle. It is never reset within a test, so tab++ % 3 continues
     * search, menu, home, search… across calls; after browse(main, 3) the next click lands on
     * search again.
     */
    private int tab;

    /** The user moves on to the next tab; each screen counts towards the prompts. */
    private void browse(MainActivity main, int screens) {
        int[] tabs = {R.id.menu_bnv_search, R.id.menu_bnv_hamburger, R.id.menu_bnv_home};
        for (int i = 0; i < screens; i++) {
            main.findViewById(tabs[tab++ % tabs.length]).performClick();
            // Advances the main looper one second so work posted by the click, such as a delayed
            // dialog, runs before the next tab is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private JsonArray ratings() {
        // Returns the live array from the server state, so the tests see entries as they are added
        // and can add their own.
        return server.state().getAsJsonArray("app_ratings");
    }

    @Test
    public void readerRatesTheAppOnGooglePlay() {
        installPlayStore();
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        // Runs after signIn, so the counted starts belong to the signed-in session.
        earlierRuns(3);
        // anna has read a topic to its end and kept three in her favourites
        Rating.saveCountTopicsInFavorites(3);
        Rating.saveTopicHasBeenViewedCompletely();
        // Three screens first, then one more on every check below, until the prompt shows.
        browse(main, 3);
        // The condition itself browses, so each check adds one more screen and the loop cannot
        // stall on a dialog that needs further navigation.
        waitFor(() -> {
            browse(main, 1);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_assess) != null;
        });
        // Assessing should record one gplay rating of 5 for user:1001 and open the store page
        // through a market: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_assess).performClick();
        waitFor(() -> ratings().size() == 1);
        JsonObject rating = ratings().get(0).getAsJsonObject();
        assertEquals("user:1001", rating.get("who").getAsString());
        assertEquals("gplay", rating.get("type").getAsString());
        assertEquals(5, rating.get("rating").getAsInt());
        assertEquals("market://details?id=ru.zentevia.zhurnal", shadowOf(main).getNextStartedActivity().getDataString());
        // The flag may change only after the reply, so it is waited on rather than asserted.
        waitFor(() -> !Rating.isCanShowForGooglePlay());
    }

    @Test
    public void guestWhoRatedBeforeIsNotAskedAgain() {
        // Fixes ANDROID_ID so the guest's who value becomes device:android-7, the same as the
        // record seeded next.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "android-7");
        JsonObject earlier = new JsonObject();
        earlier.addProperty("who", "device:android-7");
        earlier.addProperty("type", "gplay");
        earlier.addProperty("rating", 5);
        // Seeded before startApp, so the app's first lookup already finds the earlier rating.
        ratings().add(earlier);
        installPlayStore();
        MainActivity main = startApp();
        earlierRuns(3);
        Rating.saveTopicHasBeenViewedCompletely();
        // the server answers that this device has rated the app
        waitWithClock(() -> {
            browse(main, 1);
            // Both must hold: a request time was recorded (greater than zero) and showing is now
            // off.
            return Rating.getLastRequestAccessTimeForGooglePlay() > 0 && !Rating.isCanShowForGooglePlay();
        });
        // After the server's answer, three more tabs must bring no dialog with the assess button,
        // and no second rating may be added.
        browse(main, 3);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.findViewById(R.id.button_assess) != null));
        assertEquals(1, ratings().size());
    }

    @Test
    public void guestGivesAPlusOne() {
        installPlayStore();
        MainActivity main = startApp();
        // Four earlier starts with no topic read and no favourites; the prompt expected here is
        // the plus-one one.
        earlierRuns(4);
        waitFor(() -> {
            browse(main, 1);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.plus_one_button) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.plus_one_button)).getChildAt(0).performClick();
        waitFor(() -> ratings().size() == 1);
        assertEquals("gplus", ratings().get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(5, ratings().get(0).getAsJsonObject().get("rating").getAsInt());
        // The dialog must close once the vote is sent, and a VIEW intent must be started.
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        waitFor(() -> !Rating.isCanShowForGooglePlus());
    }

    @Test
    public void groupPromptOffersTheLinkedNetworkADayAfterRating() {
        // ben rated the app two days ago, which turned the group prompt on
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Turns the prompt on and dates its last showing 2 × 86400000 ms = 172800000 ms ago, which
        // this test treats as due.
        prefs.edit().putBoolean(SUBSCRIBE + "IS_SOCIAL_DIALOG_ENABLED", true)
                .putLong(SUBSCRIBE + "LAST_SUBSCRIBE_DIALOG_SHOWING_TIME", System.currentTimeMillis() - 2 * 86400000L)
                .commit();
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        waitFor(() -> {
            browse(main, 1);
            TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.text);
            return text != null && text.getText().toString().equals("Subscribe to Zentevia on VKontakte");
        });
        // After the first network prompt is shown, the stored group index is 1.
        assertEquals(1, prefs.getInt(SUBSCRIBE + "CURRENT_SOCIAL_GROUP_FOR_SUBSCRIPTION", 0));
        // the next prompt waits two more days
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Four more tabs must add no dialog, while the prompt stays enabled for later.
        browse(main, 4);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(prefs.getBoolean(SUBSCRIBE + "IS_SOCIAL_DIALOG_ENABLED", false));
    }
}
