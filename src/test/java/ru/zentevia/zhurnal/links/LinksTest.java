/*
 * Drives MainActivity through Robolectric with ACTION_VIEW intents that carry site links, and
 * checks which fragment becomes current. openLink starts the activity while it holds the monitor
 * of server.state(). readTopic waits for the viewer's WebView and its hint dialog, then closes the
 * dialog, and only after that does tapLink pass links to the WebView's client. Links after the
 * first go through ActivityController.newIntent to the same running activity, so routing is
 * checked for a fresh start and for a running activity.
 */
package ru.zentevia.zhurnal.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;

public class LinksTest extends AppTest {

    /**
     * An implicit view intent with the link as its data, the shape another app hands over.
     */
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /**
     * Depth-first search in child order that returns the first WebView it finds, or null when
     * there is none. A null view also gives null, because instanceof is false for it.
     */
    private static WebView topicBody(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView body = topicBody(((ViewGroup) view).getChildAt(i));
                if (body != null) return body;
            }
        }
        return null;
    }

    /** Waits for the topic's text and closes the one-time hint that comes with the first topic. */
    private static void readTopic(MainActivity main) {
        // All three conditions must hold before going on, because the dismiss below casts the
        // result of findFragmentByTag and would fail if the dialog were not there yet.
        waitWithClock(() -> current(main) instanceof TopicViewerFragment && topicBody(current(main).getView()) != null
                && main.getSupportFragmentManager().findFragmentByTag(HelpDialog.class.getName()) != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(HelpDialog.class.getName())).dismiss();
        // One second of main-looper time lets the dismissal finish before the test touches the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap on a link in the topic's text. */
    private static void tapLink(MainActivity main, String link) {
        WebView body = topicBody(current(main).getView());
        // Calls the client's shouldOverrideUrlLoading directly, so the app's own link handling
        // decides whether to start the browser, resolve the link or do nothing.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link);
    }

    /**
     * Another app hands over a site link. The stand-in answers once the viewer has set up its page,
     * as a network slower than a frame would.
     */
    private MainActivity openLink(String link) {
        // Setup and the two idle seconds all run inside this monitor, so any code that
        // synchronizes on the same state object waits until the activity is built.
        synchronized (server.state()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, view(link)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return main;
        }
    }

    @Test
    public void siteLinkOpensTheTopic() {
        MainActivity main = openLink("https://www.crafts.example/topic/102");
        waitWithClock(() -> current(main) instanceof TopicViewerFragment
                && shows(current(main).getView(), "A beaded bracelet in one evening"));
    }

    @Test
    public void backFromALinkedTopicShowsTheHomeFeed() {
        MainActivity main = openLink("https://www.crafts.example/topic/102");
        readTopic(main);
        // Back from a topic opened through a link must land on the home feed and not close the
        // app.
        main.onBackPressed();
        waitWithClock(() -> current(main) instanceof RootFragment && shows(current(main).getView(), "Stoneware mug"));
    }

    @Test
    public void eachSiteLinkOpensItsScreen() {
        // The first link arrives in the launch intent. The later ones reach the same instance
        // through newIntent.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                view("https://www.crafts.example/publications/12,3")).setup();
        MainActivity main = running.get();
        waitWithClock(() -> current(main) instanceof PublicationsFragment);
        running.newIntent(view("https://www.crafts.example/masterclasses/5"));
        waitWithClock(() -> current(main) instanceof MasterClassesFragment);
        // The main link returns to RootFragment between the two masterclasses links, so the second
        // one is routed from a different screen than the first.
        running.newIntent(view("https://www.crafts.example/main"));
        waitWithClock(() -> current(main) instanceof RootFragment);
        running.newIntent(view("https://www.crafts.example/masterclasses/5"));
        waitWithClock(() -> current(main) instanceof MasterClassesFragment);
        // a publications link needs a rubric and a creativity, so this one opens the main page
        running.newIntent(view("https://www.crafts.example/publications/12"));
        waitWithClock(() -> current(main) instanceof RootFragment);
        running.newIntent(view("https://www.crafts.example/search/bag"));
        waitWithClock(() -> current(main) instanceof JournalSearchResultFragment);
    }

    @Test
    public void linkOffTheSiteOpensTheBrowserAndAnUnresolvedOneNothing() {
        MainActivity main = openLink("https://www.crafts.example/topic/102");
        readTopic(main);
        tapLink(main, "https://www.elsewhere.example/page");
        // Waits because the decision about an external link can come after the tap returns.
        waitWithClock(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the assertNull below sees
        // only starts made after this one.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.elsewhere.example/page", browser.getDataString());

        // without the server's answer a link only closes its progress
        server.stop();
        // A link on another host whose resolution needs the server, which is stopped by now.
        tapLink(main, "https://www.handmade.example/masters/1003");
        // Taken right after the tap, so this is the progress dialog that the tap opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitWithClock(() -> !progress.isShowing());
        // Nothing started and the viewer is still current: a failed lookup leaves the reader where
        // they were.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(current(main) instanceof TopicViewerFragment);
    }
}
