/*
 * Drives the settings screen reached from the menu. Rows are read by category id and adapter
 * position, each switch sits inside its row, and the server's per-user push object shows what a
 * toggle sent. The tests cover push toggles and night mode, a rejected update that puts a switch
 * back, the storage choice without a card, and sharing the store link as a guest.
 */
package ru.zentevia.zhurnal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.settings.SettingsFragment;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.service.MemoryType;

public class SettingsTest extends AppTest {

    private static View openSettings(MainActivity main) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.settings_button) != null);
        main.findViewById(R.id.settings_button).performClick();
        waitFor(() -> current(main) instanceof SettingsFragment);
        return current(main).getView();
    }

    /** The row at a position of one settings category. */
    private static View row(View settings, int category, int position) {
        RecyclerView items = settings.findViewById(category).findViewById(R.id.category_items);
        // getChildAt is only valid once at least position + 1 rows are laid out.
        waitFor(() -> items.getChildCount() > position);
        return items.getChildAt(position);
    }

    private static SwitchCompat toggle(View settings, int category, int position) {
        return row(settings, category, position).findViewById(R.id.settings_item_switch);
    }

    private JsonObject push(int userIndex) {
        // The tests pass 1, the entry of the user they sign in.
        return server.state().getAsJsonArray("users").get(userIndex).getAsJsonObject().getAsJsonObject("push");
    }

    @Test
    public void userTurnsOffCommentPushesAndSwitchesToNightMode() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        View settings = openSettings(main);
        // the push switches wait for the settings stored on the server
        waitFor(() -> toggle(settings, R.id.category_notifications, 0).isEnabled()
                && toggle(settings, R.id.category_notifications, 0).isChecked());
        // Row 4 of the about-app category shows the version in its summary.
        assertEquals("1.8.0", ((TextView) row(settings, R.id.category_about_app, 4).findViewById(R.id.settings_item_summary)).getText().toString());

        toggle(settings, R.id.category_notifications, 0).performClick();
        // Switch 0 turns off comment_topics only; comment_topics_replies stays 1.
        waitFor(() -> push(1).get("comment_topics").getAsInt() == 0);
        assertEquals(1, push(1).get("comment_topics_replies").getAsInt());

        toggle(settings, R.id.category_special_options, 0).performClick();
        assertTrue(Settings.isNightModeEnabled());
        int dark = ContextCompat.getColor(app, R.color.app_dkgray_background);
        // The category background must turn to the dark colour once night mode is on.
        waitFor(() -> ((ColorDrawable) settings.findViewById(R.id.category_about_app).getBackground()).getColor() == dark);
        // the main screen behind re-themes too
        assertEquals(dark, ((ColorDrawable) main.getBottomNavigationView().getBackground()).getColor());
    }

    @Test
    public void rejectedPushUpdatePutsTheSwitchBack() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        View settings = openSettings(main);
        waitFor(() -> toggle(settings, R.id.category_notifications, 1).isEnabled()
                && toggle(settings, R.id.category_notifications, 1).isChecked());
        // the session ends on the server before the change is sent
        server.state().getAsJsonObject("sessions").remove(User.getSessionId());
        toggle(settings, R.id.category_notifications, 1).performClick();
        // The switch flips at once on click and returns to checked only after the update fails.
        assertFalse(toggle(settings, R.id.category_notifications, 1).isChecked());
        waitFor(() -> toggle(settings, R.id.category_notifications, 1).isChecked());
        // The server value is unchanged by the failed update.
        assertEquals(1, push(1).get("comment_topics_replies").getAsInt());
    }

    @Test
    public void memoryCardChoiceFallsBackToInternalMemoryWithoutACard() {
        // Saved before start; with no card the screen must show internal memory and save
        // INTERNAL_STORAGE over it.
        Settings.saveOfflineModeMemoryType(MemoryType.EXTERNAL_STORAGE);
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        View settings = openSettings(main);
        View storage = row(settings, R.id.category_offline, 0);
        assertEquals("Internal memory", ((TextView) storage.findViewById(R.id.settings_item_summary)).getText().toString());
        assertEquals(MemoryType.INTERNAL_STORAGE, Settings.getOfflineModeMemoryType());
        // there is no card to choose, so no choice is offered
        int dialogs = ShadowDialog.getShownDialogs().size();
        storage.performClick();
        // The dialog count is unchanged after the click, so no chooser was shown.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tellFriendsSharesTheStoreLink() {
        installShareTarget("com.example.messenger", "ShareActivity", "Messenger");
        MainActivity main = startApp();
        View settings = openSettings(main);
        // a guest sees only the alert and the about-app rows
        assertEquals(View.VISIBLE, settings.findViewById(R.id.category_alert).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.category_notifications).getVisibility());

        row(settings, R.id.category_about_app, 0).performClick();
        AdapterView<?> grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Two entries: the copy entry and the one registered share target.
        assertEquals(2, grid.getAdapter().getCount());
        // the copy entry ranks before the other apps
        grid.performItemClick(null, 1, 0);
        // Position 1 is the registered messenger, which must receive the store link in EXTRA_TEXT.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.messenger", sent.getPackage());
        assertEquals("Share the app https://play.google.com/store/apps/details?id=ru.zentevia.zhurnal",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static AdapterView<?> findGrid(View view) {
        // Depth-first search in child order that returns the first AdapterView, or null if the
        // tree has none.
        if (view instanceof AdapterView) return (AdapterView<?>) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
