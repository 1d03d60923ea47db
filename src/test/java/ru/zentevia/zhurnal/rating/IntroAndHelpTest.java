/*
 * The one-time hints are tested here: the intro slides on the first start and the swipe hint on
 * the first opened topic. Each must appear once and be absent on the next start or topic. Dialogs
 * are looked up in the support FragmentManager by a tag equal to their class name. Absence is
 * checked after three seconds of main-looper time, so a dialog shown late would still be caught.
 */
package ru.zentevia.zhurnal.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.zentevia.persisted.Persisted;
import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.presentation.PresentationDialog;

public class IntroAndHelpTest extends AppTest {

    @Test
    public void theFirstStartShowsTheIntroSlidesAndTheNextDoesNot() {
        // a fresh install: the app's settings hold nothing
        Persisted settings = new Persisted();
        // Clearing the settings store named settings before startApp makes this run count as a
        // first start.
        settings.init(app, "settings");
        settings.clear();
        MainActivity main = startApp();
        FragmentManager fragments = main.getSupportFragmentManager();
        waitWithClock(() -> fragments.findFragmentByTag(PresentationDialog.class.getName()) != null);
        View slides = ((DialogFragment) fragments.findFragmentByTag(PresentationDialog.class.getName())).getView();
        ((ViewPager) slides.findViewById(R.id.presentation_pager)).setCurrentItem(1);
        waitWithClock(() -> ((TextView) slides.findViewById(R.id.presentation_message)).getText().toString()
                .equals("Add topics to favorites"));
        slides.findViewById(R.id.close_button_representation).performClick();
        waitWithClock(() -> fragments.findFragmentByTag(PresentationDialog.class.getName()) == null);

        // A second start, with the settings not cleared again, must not show the intro.
        FragmentManager next = startApp().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(next.findFragmentByTag(PresentationDialog.class.getName()));
    }

    @Test
    public void firstTopicShowsTheSwipeHintOnce() {
        // A VIEW intent for a topic URL opens that topic directly, and the hint dialog appears
        // over it.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.crafts.example/topic/102"))).setup();
        FragmentManager fragments = running.get().getSupportFragmentManager();
        waitWithClock(() -> fragments.findFragmentByTag(HelpDialog.class.getName()) != null);
        AlertDialog hint = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(HelpDialog.class.getName())).getDialog();
        assertEquals("Swipe left or right to move between topics", shadowOf(hint).getMessage().toString());
        // The positive button dismisses the hint, and the wait confirms the fragment has been
        // removed.
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitWithClock(() -> fragments.findFragmentByTag(HelpDialog.class.getName()) == null);

        // Another topic opened in the same activity must not bring the hint back.
        running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.crafts.example/topic/104")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(fragments.findFragmentByTag(HelpDialog.class.getName()));
    }
}
