/*
 * Drives the registration form through MainActivity against the test server. One test follows the
 * rules link and back, fills in the form, and checks the new user both in the server's state and
 * in User. The other test checks that the create button stays disabled for a partial city or a
 * short password, and that an e-mail already held by the server is refused. openRegistration
 * reaches the form from the favourites tab.
 */
package ru.zentevia.zhurnal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.registration.RegistrationFragment;
import ru.zentevia.zhurnal.activity.rules.RulesFragment;
import ru.zentevia.zhurnal.persisted.User;

public class RegistrationTest extends AppTest {

    @Test
    public void registersAndSignsIn() {
        MainActivity main = startApp();
        openRegistration(main);
        // The rules link in the text opens the rules; back returns to the form.
        TextView rules = main.findViewById(R.id.rules_clickable_text);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[0].onClick(rules);
        waitFor(() -> current(main) instanceof RulesFragment);
        main.onBackPressed();
        // Back must rebuild the form's views, so both the fragment and its e-mail field are
        // awaited.
        waitFor(() -> current(main) instanceof RegistrationFragment && main.findViewById(R.id.email_reg_text_edit) != null);

        type(main, R.id.email_reg_text_edit, "hanna@example.com");
        type(main, R.id.password_reg_text_edit, "hanna-secret");
        type(main, R.id.name_text_edit, "Hanna Field");
        type(main, R.id.password_city_text_edit, "Bristol");
        View create = main.findViewById(R.id.button_create_account);
        // The button can be enabled only after the city lookup, so it is awaited.
        waitFor(create::isEnabled);
        create.performClick();

        waitFor(() -> "Hanna Field".equals(User.getName()));
        JsonObject hanna = null;
        // Finds the server's user with the typed e-mail, so that its city and id can be compared
        // with what the app saved.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equals("hanna@example.com")) hanna = u.getAsJsonObject();
        }
        assertEquals("Bristol", hanna.get("city").getAsString());
        assertEquals(hanna.get("user_id").getAsLong(), User.getUserId());
        // The confirmation notice must be the latest alert once registration ends.
        waitFor(() -> shows(R.string.registration_confirmation_is_needed));
    }

    @Test
    public void aPartCityAShortPasswordOrATakenEmailStopTheRegistration() {
        MainActivity main = startApp();
        openRegistration(main);
        View create = main.findViewById(R.id.button_create_account);
        AutoCompleteTextView city = main.findViewById(R.id.password_city_text_edit);
        type(main, R.id.email_reg_text_edit, "anna@example.com");
        type(main, R.id.password_reg_text_edit, "long-enough-pw");
        type(main, R.id.name_text_edit, "Anna Again");
        city.setText("Bri");
        // Bristol and Brighton are suggested, but "Bri" itself is no city.
        waitFor(() -> city.getAdapter().getCount() == 2);
        assertFalse(create.isEnabled());
        // a typo mended by changing one letter is looked up again
        city.setText("Bata");
        // One suggestion for "Bata" still leaves the button off until the text equals a city.
        waitFor(() -> city.getAdapter().getCount() == 1);
        assertFalse(create.isEnabled());
        city.setText("Bath");
        waitFor(create::isEnabled);
        // Eight characters are enough to sign in but too short for a new account.
        type(main, R.id.password_reg_text_edit, "short-pw");
        assertFalse(create.isEnabled());

        type(main, R.id.password_reg_text_edit, "long-enough-pw");
        create.performClick();
        // The refusal shows as an alert. Afterwards the overlay is hidden again, the server still
        // has its 8 users, and no user id is saved.
        waitFor(() -> shows(R.string.error_email_already_exists));
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.progress_overlay).getVisibility());
        assertEquals(8, server.state().getAsJsonArray("users").size());
        assertFalse(User.hasUserId());
    }

    private static void openRegistration(MainActivity main) {
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitFor(() -> main.findViewById(R.id.registration_button_auth_reg) != null);
        main.findViewById(R.id.registration_button_auth_reg).performClick();
        // A second of looper time lets the app's delayed screen change run before the form field
        // is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.email_reg_text_edit) != null);
    }

}
