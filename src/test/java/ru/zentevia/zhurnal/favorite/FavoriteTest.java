/*
 * Checks a signed-in user's favourites screen through Robolectric: the tabs that split favourite
 * topics by kind, opening a topic, and choosing several with a long press to remove them. It also
 * covers the empty, rotated, offline and refused cases. Tests sign in and open the screen from the
 * bottom menu, then read either the rows of a tab's RecyclerView or the favorites array that the
 * shared ApiServer keeps for the account. The helpers reach a tab's page through the view pager's
 * PageTabAdapter. confirmDelete drives the delete action that a selection shows, together with the
 * question it asks.
 */
package ru.zentevia.zhurnal.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.utils.RxBus;

public class FavoriteTest extends AppTest {

    /**
     * Titles of the account's three favourite topics, in the order the first tab lists them.
     */
    private static final String FAIR = "The spring craft fair opens in May";
    private static final String LOOM = "Ten years at the loom: an interview with a weaver";
    private static final String BRACELET = "A beaded bracelet in one evening";

    // ---- the job ----

    @Test
    public void favouritesShowTheirTabsOpenATopicAndRemoveTheChosenOnes() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFavourites(main);
        // Tab 0 is ready once openFavourites returns, but tab 1 may not have been created yet, so
        // it gets its own wait.
        assertEquals(List.of(FAIR, LOOM, BRACELET), titles(tab(main, 0)));
        waitWithClock(() -> tab(main, 1) != null && !titles(tab(main, 1)).isEmpty());
        assertEquals(List.of(LOOM), titles(tab(main, 1)));

        settle();
        topicRow(tab(main, 0), BRACELET).performClick();
        waitWithClock(() -> current(main) instanceof TopicViewerFragment);
        main.onBackPressed();
        waitWithClock(() -> current(main) instanceof FavoriteFragment);

        // A long press starts the selection with the fair, and a plain tap while selecting adds
        // the bracelet, so two topics are removed in one step.
        topicRow(tab(main, 0), FAIR).performLongClick();
        topicRow(tab(main, 0), BRACELET).performClick();
        confirmDelete(main, DialogInterface.BUTTON_POSITIVE);
        waitWithClock(() -> favourites().size() == 1);
        // Of the three, only id 110 remains on the server: the loom interview, which tab 0 then
        // lists alone.
        assertEquals(110, favourites().get(0).getAsLong());
        waitWithClock(() -> titles(tab(main, 0)).equals(List.of(LOOM)));
        assertEquals(app.getString(R.string.removed_favorite_label), ShadowToast.getTextOfLatestToast());
        // the master classes tab has nothing left
        ((TabLayout) main.findViewById(R.id.favorite_tab_layout)).getTabAt(2).select();
        // page(main, 2) is null until the pager has made that page, so it is checked before its
        // not-found label is read.
        waitWithClock(() -> page(main, 2) != null && page(main, 2).findViewById(R.id.tab_items_not_found).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), titles(tab(main, 2)));
    }

    // ---- rules ----

    @Test
    public void afterARotationTheTabsShowTheirListsNotTheSpinner() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFavourites(main);
        // recreate destroys and rebuilds the activity as a configuration change would, so every
        // later check goes to the new instance.
        MainActivity rotated = mainController.recreate().get();
        waitWithClock(() -> current(rotated) instanceof FavoriteFragment && current(rotated).getView() != null
                && tab(rotated, 0) != null && titles(tab(rotated, 0)).size() == 3);
        // Once the rebuilt fragment has filled its list, the loading overlay must not stay
        // visible.
        assertEquals(View.GONE, page(rotated, 0).findViewById(R.id.progress_overlay).getVisibility());
    }

    @Test
    public void theHelpHintShowsOnlyOnce() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFavourites(main);
        settle();
        // The hint is looked up with its class name as the fragment tag.
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(HelpDialog.class.getName());
        assertNotNull(help);
        help.dismiss();

        // Leaving for home and coming back must not show the hint a second time.
        main.findViewById(R.id.menu_bnv_home).performClick();
        settle();
        openFavourites(main);
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HelpDialog.class.getName()));
    }

    @Test
    public void withoutFavouritesTheNotFoundLabelShowsAndNoHint() {
        MainActivity main = startApp();
        signIn(main, "dan", "dan-pass");
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitWithClock(() -> current(main) instanceof FavoriteFragment
                && current(main).getView().findViewById(R.id.favorite_not_found).getVisibility() == View.VISIBLE);
        // With nothing to show, the tab strip is hidden rather than shown empty.
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.favorite_tab_layout).getVisibility());
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HelpDialog.class.getName()));
    }

    @Test
    public void aSelectionEndsWithoutRemovingWhenEmptiedOrDeclined() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFavourites(main);

        // tapping the only chosen topic again ends the selection
        topicRow(tab(main, 0), LOOM).performLongClick();
        topicRow(tab(main, 0), LOOM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no topic left selected, the selection ends, so its delete item is no longer in the
        // view tree.
        assertNull(main.findViewById(R.id.delete));

        topicRow(tab(main, 0), LOOM).performLongClick();
        confirmDelete(main, DialogInterface.BUTTON_NEGATIVE);
        // The looper is idled for one second of simulated time, so anything scheduled after the
        // declined dialog has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(main.findViewById(R.id.delete));
        // Declining sends nothing: all three favourites remain on the server and in the list.
        assertEquals(3, favourites().size());
        assertEquals(List.of(FAIR, LOOM, BRACELET), titles(tab(main, 0)));
    }

    @Test
    public void aTopicTheServerNoLongerHasStaysListed() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFavourites(main);
        JsonArray topics = server.state().getAsJsonArray("topics");
        // Topic 118 is dropped from the server state after the list has loaded, so the app still
        // shows it while the server no longer knows it.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getAsJsonObject().get("topic_id").getAsLong() == 118) topics.remove(i);
        }

        // Removing that topic fails on the server. The selection still ends, but the favourites
        // stay at three and the list is unchanged.
        topicRow(tab(main, 0), FAIR).performLongClick();
        confirmDelete(main, DialogInterface.BUTTON_POSITIVE);
        waitWithClock(() -> main.findViewById(R.id.delete) == null);
        settle();
        assertEquals(3, favourites().size());
        assertEquals(List.of(FAIR, LOOM, BRACELET), titles(tab(main, 0)));

        // a later failed page load does not report a removal
        ShadowToast.reset();
        server.stop();
        PageTabAdapter tabs = (PageTabAdapter) ((ViewPager) current(main).getView().findViewById(R.id.favorite_tab_view_pager)).getAdapter();
        // The uploading request event is published, with the first page's toString as payload,
        // while the server is stopped; no toast may follow it.
        RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getUPLOADING_REQUEST(), tabs.getPageByPosition(0).toString());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkFavouritesSayThereIsNoConnection() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        // Clearing the active network and stopping the server both happen before the screen opens,
        // so its first load already sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitWithClock(() -> current(main) instanceof FavoriteFragment
                && current(main).getView().findViewById(R.id.no_connection_overlay).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_internet_error_message),
                ((TextView) current(main).getView().findViewById(R.id.text_info)).getText().toString());
    }

    // ---- helpers ----

    private JsonArray favourites() {
        // Reads the second entry of the server's users array by position, not by user id, so the
        // result follows the order of that array; the tests read it after signing in as the
        // account with three favourites.
        return server.state().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("favorites");
    }

    private void openFavourites(MainActivity main) {
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        // The screen counts as ready only once tab 0 holds all three favourite titles.
        waitWithClock(() -> current(main) instanceof FavoriteFragment && tab(main, 0) != null && titles(tab(main, 0)).size() == 3);
    }

    /** The view of tab i (0 all, 1 publications, 2 master classes). */
    private View page(MainActivity main, int i) {
        ViewPager pager = current(main).getView().findViewById(R.id.favorite_tab_view_pager);
        // getPageByPosition gives the page fragment, whose view is null until the pager has
        // created it; tab then returns null too, which the waits check for.
        return ((PageTabAdapter) pager.getAdapter()).getPageByPosition(i).getView();
    }

    private RecyclerView tab(MainActivity main, int i) {
        View page = page(main, i);
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    /** The selection's delete item, then the given button of the question it asks. */
    private static void confirmDelete(MainActivity main, int button) {
        // The first idle lets the selection's menu be built so the delete item can be found. The
        // second lets the question dialog appear before its button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

}
