/*
 * Drives the password reminder screen against the test server's JSON state. The login typed on the
 * e-mail sign-in form carries into the reminder form. A valid send records one reminder and
 * returns to the sign-in form with the login restored, while a malformed or unknown address
 * records nothing. openReminder fixes the order both tests rely on: open the form, type the login,
 * tap the reminder link, then wait for the reminder field to exist.
 */
package ru.zentevia.zhurnal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;


import com.google.gson.JsonArray;


import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authorization.AuthorizationFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.remindpass.RemindPasswordFragment;

public class RemindPasswordTest extends AppTest {

    @Test
    public void sendsTheReminderAndBringsTheLoginBackToTheForm() {
        MainActivity main = startApp();
        openReminder(main, "anna@example.com");
        assertEquals("anna@example.com", text(main, R.id.remind_email_edittext));

        main.findViewById(R.id.remind_password_send_button).performClick();
        // The lambda below captures this array object, so the wait sees a new reminder only if the
        // server adds it to this same array in place.
        JsonArray reminders = server.state().getAsJsonArray("password_reminders");
        waitFor(() -> reminders.size() == 1);
        // The reminder is stored under the user's id, 1001, rather than under the address that was
        // typed.
        assertEquals(1001, reminders.get(0).getAsJsonObject().get("user_id").getAsLong());
        waitFor(() -> current(main) instanceof AuthorizationFragment);
        waitFor(() -> shows(R.string.recovery_password_info_message));
        assertEquals("anna@example.com", text(main, R.id.email_auth_text_edit));
    }

    @Test
    public void malformedEmailIsNotSentAndAnUnknownOneShowsTheError() {
        MainActivity main = startApp();
        openReminder(main, "");
        View send = main.findViewById(R.id.remind_password_send_button);
        // "nobody@example" has an "@" but no dotted domain, and that alone keeps the button
        // disabled.
        type(main, R.id.remind_email_edittext, "nobody@example");
        assertFalse(send.isEnabled());

        type(main, R.id.remind_email_edittext, "nobody@example.com");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> shows(R.string.error_user_not_found));
        assertTrue(current(main) instanceof RemindPasswordFragment);
        // A refusal must hide the progress overlay again, or the form would stay covered.
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.progress_overlay).getVisibility());
        assertEquals(0, server.state().getAsJsonArray("password_reminders").size());
    }

    /** Chooser, e-mail form with the login typed in, then its password reminder link. */
    private static void openReminder(MainActivity main, String login) {
        openSignInForm(main);
        type(main, R.id.email_auth_text_edit, login);
        main.findViewById(R.id.remind_password_block).performClick();
        // The fragment can be current before its view is inflated, so the wait also needs the
        // field itself.
        waitFor(() -> current(main) instanceof RemindPasswordFragment && main.findViewById(R.id.remind_email_edittext) != null);
    }

    private static String text(MainActivity main, int id) {
        // The id must name an EditText in the current hierarchy; any other view fails the cast.
        return ((EditText) main.findViewById(id)).getText().toString();
    }

}
