/*
 * Drives journal search through MainActivity. The search tab or a screen's search item opens a
 * query screen, and submit types into the toolbar field and fires IME_ACTION_SEARCH. The result
 * screen shows pages for all, master classes and publications, read through PageTabAdapter. The
 * tests are split into jobs and rules. The helpers read only what is on screen: topic titles, the
 * found label, drawer rows and their typeface. They wait on conditions, adding short looper idles
 * only after actions that post delayed work. JournalSearchDatabase outlives a single test, so each
 * test that checks history drops it first.
 */
package ru.zentevia.zhurnal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;

public class SearchTest extends AppTest {

    /**
     * Positions of the result pages, used both for the ViewPager pages in page() and for
     * tabs().getTabAt().
     */
    private static final int ALL = 0, MASTER_CLASSES = 1, PUBLICATIONS = 2;

    // ---- jobs ----

    @Test
    public void typingSuggestsTopicsAndSubmittingShowsTheResults() {
        // JournalSearchDatabase keeps the database of the first test that used it
        JournalSearchDatabase.drop();
        MainActivity main = startApp();
        main.findViewById(R.id.menu_bnv_search).performClick();
        waitFor(() -> searchField(main) != null);
        // setText alone only asks for suggestions; no search is submitted until submit() runs.
        searchField(main).setText("knit");
        RecyclerView suggestions = current(main).getView().findViewById(R.id.search_main_page_auto_complete_recycler_view);
        // Three suggestions for knit, one of them the fox-toy topic.
        waitFor(() -> suggestions.getAdapter().getItemCount() == 3 && visibleTexts(suggestions).contains("Knitting a small fox toy"));

        submit(main, "knit");
        waitForResults(main);
        // The three pages load on their own, so all three checks sit in one condition instead of
        // separate asserts.
        waitFor(() -> "Found: 4".equals(foundLabel(page(main, ALL)))
                && topics(page(main, MASTER_CLASSES)).equals(Arrays.asList("A knitted winter hat for beginners", "Knitting a small fox toy"))
                && topics(page(main, PUBLICATIONS)).equals(Arrays.asList("How to choose yarn for a first project")));
        // History lists the newest entry first, so get(0) is the query just submitted.
        assertEquals("knit", JournalSearchDatabase.getAll().get(0).getQuery());
    }

    @Test
    public void aResultOpensTheTopicViewer() {
        MainActivity main = startApp();
        search(main, "spoon");
        RecyclerView list = page(main, ALL).findViewById(R.id.recycler_view);
        waitFor(() -> rowWithText(list, "Carving a wooden spoon") != null);
        View row = rowWithText(list, "Carving a wooden spoon");
        // the stand-in is held, as a network slower than a frame would, so the viewer's pages are laid
        // out before the topic arrives
        synchronized (server.state()) {
            row.findViewById(R.id.topic_list_item_mask).performClick();
            // The looper is advanced while the lock is held, so the viewer lays out its pages
            // before the topic can be answered.
            idle(1000);
        }
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        // The viewer page is found by its tag 103L and must show the spoon title once the topic
        // arrives.
        waitFor(() -> pager.findViewWithTag(103L) != null && ((TextView) pager.findViewWithTag(103L)
                .findViewById(R.id.title_topic_page)).getText().toString().equals("Carving a wooden spoon"));
    }

    @Test
    public void rubricSearchOpensFromMasterClassesAndPublicationsAndTakesANewQuery() {
        // JournalSearchDatabase keeps the database of the first test that used it
        JournalSearchDatabase.drop();
        MainActivity main = startApp();
        openMasterClasses(main);
        // Same rubric flow as aSortingChoiceReordersRubricResults, but this test also checks
        // history and the hand-over to a new query.
        rubricSearch(main, "knit");
        waitForRubricResults(main);
        assertEquals(Arrays.asList("A knitted winter hat for beginners", "Knitting a small fox toy"), topics(current(main).getView()));
        assertEquals("knit", JournalSearchDatabase.getAll().get(0).getQuery());

        // Focusing the field on the results screen returns to SearchModuleFragment, and the field
        // still holds the last query.
        searchField(main).requestFocus();
        waitFor(() -> current(main) instanceof SearchModuleFragment);
        assertEquals("knit", searchField(main).getText().toString());
        submit(main, "spoon");
        // A query submitted after starting from a rubric search must again lead to rubric results,
        // not journal results.
        waitFor(() -> current(main) instanceof RubricSearchResultFragment
                && topics(current(main).getView()).equals(Arrays.asList("Carving a wooden spoon")));

        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.publications_button) != null);
        main.findViewById(R.id.publications_button).performClick();
        waitFor(() -> current(main) instanceof PublicationsFragment);
        // The same rubric search must also work when started from the publications screen.
        rubricSearch(main, "yarn");
        waitFor(() -> current(main) instanceof RubricSearchResultFragment
                && topics(current(main).getView()).equals(Arrays.asList("How to choose yarn for a first project")));
    }

    @Test
    public void choosingACreativityInTheDrawerNarrowsTheResults() {
        MainActivity main = startApp();
        // A one-letter query matches many topics; the publications page lists 8 of them before
        // filtering.
        search(main, "a");
        tabs(main).getTabAt(PUBLICATIONS).select();
        waitFor(() -> topics(page(main, PUBLICATIONS)).size() == 8);

        openFilter(main);
        // Woodwork and then Painted wood must narrow publications to one topic.
        drawerRow(main, "Woodwork").performClick();
        drawerRow(main, "Painted wood").performClick();
        waitFor(() -> topics(page(main, PUBLICATIONS)).equals(Arrays.asList("Colour ideas from an autumn forest")));
        // The drawer's closing slide has to be run by hand before its state is checked.
        settleDrawer(main);
        assertFalse(drawer(main).isDrawerOpen(Gravity.END));
    }

    // ---- rules ----

    @Test
    public void everyTabSearchesANewQueryFromTheResults() {
        MainActivity main = startApp();
        search(main, "knit");
        waitFor(() -> topics(page(main, PUBLICATIONS)).equals(Arrays.asList("How to choose yarn for a first project")));
        searchField(main).requestFocus();
        waitFor(() -> current(main) instanceof SearchModuleFragment);
        // A new query from the results screen must reload every tab, not only the one shown.
        submit(main, "wood");
        waitFor(() -> current(main) instanceof JournalSearchResultFragment && "Found: 4".equals(foundLabel(page(main, ALL))));

        tabs(main).getTabAt(PUBLICATIONS).select();
        // The publications page loaded for knit must now list the wood topics and no longer the
        // yarn one.
        waitFor(() -> topics(page(main, PUBLICATIONS)).contains("Keeping a workshop tidy")
                && !topics(page(main, PUBLICATIONS)).contains("How to choose yarn for a first project"));
    }

    @Test
    public void aQueryWithoutResultsShowsNotFoundUntilANewQueryFindsSome() {
        MainActivity main = startApp();
        search(main, "zzz");
        View screen = current(main).getView();
        // The not-found panel must show on the screen captured above.
        waitFor(() -> screen.findViewById(R.id.search_result_not_found_panel).isShown());
        assertEquals("Nothing found for \"zzz\"", ((TextView) screen.findViewById(R.id.search_not_found_label)).getText().toString());
        // The filter item is hidden while nothing is found and must come back with results.
        assertFalse(main.getToolbar().getMenu().findItem(R.id.menu_filter).isVisible());

        searchField(main).requestFocus();
        waitFor(() -> current(main) instanceof SearchModuleFragment);
        submit(main, "spoon");
        waitFor(() -> current(main) instanceof JournalSearchResultFragment
                && topics(page(main, ALL)).contains("Carving a wooden spoon"));
        // Checked on the view captured before the second query, whose panel must now be hidden.
        assertFalse(screen.findViewById(R.id.search_result_not_found_panel).isShown());
        assertTrue(main.getToolbar().getMenu().findItem(R.id.menu_filter).isVisible());
    }

    @Test
    public void anEmptyTabNamesTheNewQuery() {
        MainActivity main = startApp();
        search(main, "jewel");
        searchField(main).requestFocus();
        waitFor(() -> current(main) instanceof SearchModuleFragment);
        // Second query after jewel; the empty tab must name toys, not the query before it.
        submit(main, "toys");
        waitFor(() -> current(main) instanceof JournalSearchResultFragment && "Found: 3".equals(foundLabel(page(main, ALL))));
        tabs(main).getTabAt(PUBLICATIONS).select();
        TextView empty = page(main, PUBLICATIONS).findViewById(R.id.tab_items_not_found);
        waitFor(empty::isShown);
        assertEquals("No publications found for \"toys\"", empty.getText().toString());
    }

    @Test
    public void resultsLoadTheNextPageAtTheEndOfTheList() {
        MainActivity main = startApp();
        search(main, "a");
        View all = page(main, ALL);
        // 27 matches in total, of which the first page holds 20.
        waitFor(() -> "Found: 27".equals(foundLabel(all)));
        assertEquals(20, topics(all).size());
        RecyclerView list = all.findViewById(R.id.recycler_view);
        // Scrolling to the last row asks for the next page; the remaining 27 − 20 = 7 topics must
        // follow.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> topics(all).size() == 27);
    }

    @Test
    public void theDrawerShowsEachTabsChoiceOrTheDefault() {
        MainActivity main = startApp();
        search(main, "knit");
        openFilter(main);
        drawerRow(main, "Knitting").performClick();
        // The choice is kept per tab: Knitting is bold on all, master classes shows its default
        // Popular first, and going back to all shows Knitting again.
        waitFor(() -> bold(main, "Knitting"));

        tabs(main).getTabAt(MASTER_CLASSES).select();
        // Lets the page switch settle before the drawer rows are read.
        idle(500);
        waitFor(() -> !bold(main, "Knitting") && bold(main, "Popular first"));

        tabs(main).getTabAt(ALL).select();
        idle(500);
        waitFor(() -> bold(main, "Knitting"));
    }

    @Test
    public void creativitiesComeFromTheCacheTheSecondTime() {
        MainActivity main = startApp();
        search(main, "knit");
        openFilter(main);
        // Only looks the row up; it is not tapped. Every creativity is then renamed on the server.
        drawerRow(main, "Woodwork");
        for (JsonElement creativity : server.state().getAsJsonArray("creativities")) {
            creativity.getAsJsonObject().addProperty("title", "Renamed");
        }

        goHome(main);
        search(main, "wood");
        openFilter(main);
        // Woodwork must still be found under its old title on the second search, so the list did
        // not come from the server again.
        drawerRow(main, "Woodwork");
    }

    @Test
    public void aSortingChoiceReordersRubricResults() {
        MainActivity main = startApp();
        openMasterClasses(main);
        rubricSearch(main, "knit");
        waitForRubricResults(main);
        assertEquals(Arrays.asList("A knitted winter hat for beginners", "Knitting a small fox toy"), topics(current(main).getView()));

        openFilter(main);
        // Popular first must reverse the two rubric results.
        drawerRow(main, "Popular first").performClick();
        waitFor(() -> topics(current(main).getView()).equals(Arrays.asList("Knitting a small fox toy", "A knitted winter hat for beginners")));
    }

    @Test
    public void historyKeepsQueriesOfThreeCharsOrMoreUntilCleared() {
        // JournalSearchDatabase keeps the database of the first test that used it
        JournalSearchDatabase.drop();
        MainActivity main = startApp();
        // A two-character query is searched but not stored; knit is stored.
        search(main, "ab");
        goHome(main);
        search(main, "knit");
        goHome(main);
        main.findViewById(R.id.menu_bnv_search).performClick();
        waitFor(() -> current(main) instanceof SearchModuleFragment && searchField(main) != null);
        RecyclerView rows = current(main).getView().findViewById(R.id.search_main_page_auto_complete_recycler_view);
        // With an empty field the rows are the History header, the Clear action, then the stored
        // queries.
        waitFor(() -> visibleTexts(rows).equals(Arrays.asList("History", "Clear", "knit")));

        // one typed character keeps the history, without its header
        searchField(main).setText("k");
        waitFor(() -> visibleTexts(rows).equals(Arrays.asList("knit")));
        // Emptying the field brings the header and the clear action back.
        searchField(main).setText("");
        waitFor(() -> rows.findViewById(R.id.search_auto_suggest_clear_history) != null);
        rows.findViewById(R.id.search_auto_suggest_clear_history).performClick();
        // Clearing must empty both the list and the database.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(JournalSearchDatabase.getAll().isEmpty());
    }

    @Test
    public void searchesShowNoConnectionWhenTheNetworkIsGone() {
        MainActivity main = startApp();
        openMasterClasses(main);
        // Stops the server and removes the active network, so both search paths below must show
        // the no-connection overlay.
        server.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        rubricSearch(main, "knit");
        waitFor(() -> current(main) instanceof RubricSearchResultFragment
                && current(main).getView().findViewById(R.id.no_connection_overlay).isShown());

        main.findViewById(R.id.menu_bnv_search).performClick();
        waitFor(() -> current(main) instanceof SearchModuleFragment && searchField(main) != null);
        submit(main, "knit");
        waitFor(() -> current(main) instanceof JournalSearchResultFragment
                && current(main).getView().findViewById(R.id.no_connection_overlay).isShown());
    }

    // ---- helpers ----

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text field of the toolbar's search item. */
    private static EditText searchField(MainActivity main) {
        // The edit text inside the toolbar's appcompat SearchView; it is null until the search
        // item is on screen, which the callers wait for.
        return main.getToolbar().findViewById(androidx.appcompat.R.id.search_src_text);
    }

    /** Types the query and presses the keyboard's search key. */
    private static void submit(MainActivity main, String query) {
        searchField(main).setText(query);
        // The IME action is what submits; setText alone only suggests.
        searchField(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the results open after a short delay
        idle(1000);
    }

    /** Bottom navigation search, then the query. */
    private static void search(MainActivity main, String query) {
        main.findViewById(R.id.menu_bnv_search).performClick();
        waitFor(() -> current(main) instanceof SearchModuleFragment && searchField(main) != null);
        submit(main, query);
        waitForResults(main);
    }

    /**
     * Results count as loaded when the journal result screen is current and its progress overlay
     * is GONE.
     */
    private static void waitForResults(MainActivity main) {
        waitFor(() -> current(main) instanceof JournalSearchResultFragment
                && current(main).getView().findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
    }

    private static void waitForRubricResults(MainActivity main) {
        // Rubric results have no such overlay check; the first non-empty topic list is enough.
        waitFor(() -> current(main) instanceof RubricSearchResultFragment && !topics(current(main).getView()).isEmpty());
    }

    private static void goHome(MainActivity main) {
        main.findViewById(R.id.menu_bnv_home).performClick();
        waitFor(() -> current(main) instanceof RootFragment);
    }

    private static void openMasterClasses(MainActivity main) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.master_classes_button) != null);
        main.findViewById(R.id.master_classes_button).performClick();
        // Waits for topics, so the toolbar's menu_search and menu_filter items can be used next.
        waitFor(() -> current(main) instanceof MasterClassesFragment && !topics(current(main).getView()).isEmpty());
    }

    /** The screen's search item, then the query on the search screen's rubric tab. */
    private static void rubricSearch(MainActivity main, String query) {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        waitFor(() -> current(main) instanceof SearchFragment && searchField(main) != null);
        ((ViewPager) current(main).getView().findViewById(R.id.search_tab_view_pager)).setCurrentItem(1);
        submit(main, query);
    }

    private static TabLayout tabs(MainActivity main) {
        return current(main).getView().findViewById(R.id.search_result_tab_layout);
    }

    private static View page(MainActivity main, int position) {
        ViewPager pager = current(main).getView().findViewById(R.id.search_result_tab_view_pager);
        // PageTabAdapter hands back the fragment at that position, and its view is read from
        // there.
        return ((PageTabAdapter) pager.getAdapter()).getPageByPosition(position).getView();
    }

    private static String foundLabel(View page) {
        TextView label = page.findViewById(R.id.search_result_total_found_label);
        // Null while the page has no label yet, which keeps waitFor conditions from throwing.
        return label == null ? null : label.getText().toString();
    }

    private static DrawerLayout drawer(MainActivity main) {
        return current(main).getView().findViewById(R.id.drawer_layout);
    }

    private static RecyclerView drawerList(MainActivity main) {
        return current(main).getView().findViewById(R.id.drawer_filter);
    }

    /** Runs the drawer's slide by hand: Robolectric draws nothing, so nothing else moves it. */
    private static void settleDrawer(MainActivity main) {
        // 40 steps of 16 ms each cover 640 ms of slide.
        for (int i = 0; i < 40; i++) {
            drawer(main).computeScroll();
            idle(16);
        }
    }

    private static void openFilter(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        settleDrawer(main);
        // The filter drawer opens from the END edge.
        assertTrue(drawer(main).isDrawerOpen(Gravity.END));
    }

    /** Whether the drawer row with this title is marked as chosen. */
    private static boolean bold(MainActivity main, String title) {
        View row = rowWithText(drawerList(main), title);
        // Chosen rows use Typeface.DEFAULT_BOLD; the check compares by identity, so any other bold
        // typeface counts as not chosen.
        return row != null && ((TextView) row.findViewById(R.id.title)).getTypeface() == Typeface.DEFAULT_BOLD;
    }
}
