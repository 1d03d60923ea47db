/*
 * Opens the about-app rows of the settings screen and checks the document page that follows: its
 * action-bar title, and that the progress overlay ends up GONE whether or not the server holds the
 * text. openRulesRow goes through the menu, the settings button and the about-app category list,
 * then taps a row by position. The positions 2 and 3 therefore follow the row order of that list.
 */
package ru.zentevia.zhurnal.rules;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.rules.RulesFragment;

public class RulesTest extends AppTest {

    /** Opens the settings from the menu and taps one of the about-app rows. */
    private static View openRulesRow(MainActivity main, int position) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.settings_button) != null);
        main.findViewById(R.id.settings_button).performClick();
        waitFor(() -> main.findViewById(R.id.category_about_app) != null);
        RecyclerView items = main.findViewById(R.id.category_about_app).findViewById(R.id.category_items);
        // getChildAt is only valid once at least position + 1 rows are laid out; for position 2
        // that means three children.
        waitFor(() -> items.getChildCount() > position);
        items.getChildAt(position).performClick();
        waitFor(() -> current(main) instanceof RulesFragment);
        // The view of the fragment current at that moment; later waits read from this same view.
        return current(main).getView();
    }

    @Test
    public void copyrightPageShowsTheServersText() {
        MainActivity main = startApp();
        View rules = openRulesRow(main, 2);
        waitFor(() -> rules.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertEquals("Copyright", main.getSupportActionBar().getTitle().toString());
        assertEquals("All articles belong to their authors. Ask the author before you copy a text or a photo.",
                ((TextView) rules.findViewById(R.id.fragment_disclaimer_web_view)).getText().toString().trim());
    }

    @Test
    public void missingDocumentStopsTheProgress() {
        // Removes the termspub entry before startApp, so the page opened from row 3 has no
        // document to load. The test then checks only that the progress stops and the title shows.
        server.state().getAsJsonObject("help").remove("termspub");
        MainActivity main = startApp();
        View rules = openRulesRow(main, 3);
        waitFor(() -> rules.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertEquals("Rules", main.getSupportActionBar().getTitle().toString());
    }
}
