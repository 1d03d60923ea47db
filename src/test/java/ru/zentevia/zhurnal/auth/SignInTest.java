/*
 * Checks e-mail sign-in against the test server. A correct login opens a session recorded in the
 * server state and adds the device token to the user's entry. A wrong or obsolete password leaves
 * no user id stored, and the login button enables only for acceptable field contents. Each test
 * starts a fresh app, opens the form, types and clicks, then waits on the screen or reads
 * server.state() and the persisted User.
 */
package ru.zentevia.zhurnal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.PasswordObsoleteFragment;
import ru.zentevia.zhurnal.activity.authorization.AuthorizationFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.User;

public class SignInTest extends AppTest {

    @Test
    public void signsInByEmailAndShowsTheProfile() {
        MainActivity main = startApp();
        signIn(main, "anna@example.com", "anna-pass");

        // The profile texts exist only once the hamburger screen is built, hence the wait before
        // reading them.
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.user_name_text) != null);
        assertEquals("Anna Weaver", ((TextView) main.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals("Bristol, United Kingdom", ((TextView) main.findViewById(R.id.user_city_text)).getText().toString());
        // The session the app keeps is one the stand-in opened for anna, who now has this device's token.
        assertEquals(1001, server.state().getAsJsonObject("sessions").get(User.getSessionId()).getAsLong());
        // contains compares JSON values, so the stored token must equal DEVICE_TOKEN as a string
        // primitive.
        assertTrue(user(1001).getAsJsonArray("device_tokens").contains(new JsonPrimitive(DEVICE_TOKEN)));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndLeavesTheFormUsable() {
        MainActivity main = startApp();
        openSignInForm(main);
        type(main, R.id.email_auth_text_edit, "anna@example.com");
        type(main, R.id.password_auth_text_edit, "not-her-pass");
        main.findViewById(R.id.button_auth_login).performClick();

        waitFor(() -> shows(R.string.error_invalid_login_password));
        // The overlay must be GONE again after the error; otherwise the form would stay blocked.
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.progress_overlay).getVisibility());
        assertFalse(User.hasUserId());
    }

    @Test
    public void emptyMalformedOrShortFieldsKeepTheButtonDisabled() {
        MainActivity main = startApp();
        openSignInForm(main);
        View login = main.findViewById(R.id.button_auth_login);
        // With both fields empty the button starts disabled.
        assertFalse(login.isEnabled());
        type(main, R.id.password_auth_text_edit, "anna-pass");
        // A login with "@" is checked as an e-mail address, and "anna@example" fails that check.
        type(main, R.id.email_auth_text_edit, "anna@example");
        assertFalse(login.isEnabled());
        // A one-character login is refused.
        type(main, R.id.email_auth_text_edit, "a");
        assertFalse(login.isEnabled());
        // A plain login without "@" is accepted even with spaces around it.
        type(main, R.id.email_auth_text_edit, " anna ");
        assertTrue(login.isEnabled());
        type(main, R.id.password_auth_text_edit, "pass");
        // Going from "anna-pass" (9 characters) to "pass" (4) disables the button, so the minimum
        // password length lies between 5 and 9.
        assertFalse(login.isEnabled());
    }

    @Test
    public void obsoletePasswordOpensTheNoticeWithoutSigningIn() {
        MainActivity main = startApp();
        openSignInForm(main);
        type(main, R.id.email_auth_text_edit, "eve");
        type(main, R.id.password_auth_text_edit, "eve-old-pass");
        main.findViewById(R.id.button_auth_login).performClick();

        // Waits for the view as well, because the notice's texts are read from it straight away.
        waitFor(() -> current(main) instanceof PasswordObsoleteFragment && current(main).getView() != null);
        View notice = current(main).getView();
        JsonObject texts = server.state().getAsJsonObject("password_obsolete_notice");
        assertEquals(texts.get("title").getAsString(), ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals(texts.get("subtitle").getAsString(), ((TextView) notice.findViewById(R.id.subtitle)).getText().toString());
        // The notice shows the address the server holds for this account, not the login "eve" that
        // was typed.
        assertEquals("eve@example.com", ((TextView) notice.findViewById(R.id.email)).getText().toString());
        assertEquals(texts.get("text").getAsString(), ((TextView) notice.findViewById(R.id.text)).getText().toString());
        // An obsolete password stores no session: the session id stays the empty string.
        assertEquals("", User.getSessionId());

        notice.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> current(main) instanceof AuthorizationFragment);
        // Confirming the notice returns to the form and still stores no user id.
        assertFalse(User.hasUserId());
    }

    private JsonObject user(long id) {
        // Linear search over the server's users; returns null when no entry has the id.
        for (var u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsLong() == id) return u.getAsJsonObject();
        }
        return null;
    }
}
