/*
 * Exercises, through Robolectric, the screens reached from the bottom bar and the side menu: the
 * home feed with its header, the menu, the news list, master classes and publications. Each test
 * starts the app and may sign in, then moves through screens by clicking and scrolling. It checks
 * either what is on screen or the JSON state of the shared ApiServer, where objects are looked up
 * by id through byId. Screen checks rest on row, which finds a shown text anywhere in the window
 * and returns the list row holding it. They also rest on texts, which flattens the shown text
 * under a view into one string with a bar after each piece. Edits to the server state and reads
 * from it synchronize on the state object, and paging lists are tested by adding copies of a topic
 * with addTopics before the app starts.
 */
package ru.zentevia.zhurnal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import server.EntityDatabaseCache;
import server.ServerApi;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.news.NewsFragment;
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment;
import ru.zentevia.zhurnal.activity.settings.SettingsFragment;
import ru.zentevia.zhurnal.activity.support.SupportFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.DarkThemeDelegateProvider;
import ru.zentevia.zhurnal.service.theme.ThemeDelegateProvider;
import ru.zentevia.zhurnal.service.theme.root.LightRootTheme;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

public class HomeTest extends AppTest {

    // ---- home feed ----

    @Test
    public void signedInUserVotesForAndFavouritesTheWorkOfTheDay() {
        MainActivity main = startApp();
        signIn(main, "clara", "clara-pass");
        openHome(main);
        main.findViewById(R.id.work_append_like_button).performClick();
        // The counter is checked straight after the click, before the server has been waited on;
        // the vote shows up in item 5006's voters only after that.
        assertEquals("3", ((TextView) main.findViewById(R.id.work_add_to_favorites_button_text)).getText().toString());
        waitFor(() -> has(item(5006).getAsJsonArray("voters"), 1003));

        // Two taps on the same image toggle the favourite: the first adds item 5006 to the user's
        // item_favorites, and the second leaves that array empty.
        main.findViewById(R.id.work_add_to_favorites_image).performClick();
        waitFor(() -> has(user(1003).getAsJsonArray("item_favorites"), 5006));
        main.findViewById(R.id.work_add_to_favorites_image).performClick();
        waitFor(() -> user(1003).getAsJsonArray("item_favorites").isEmpty());
    }

    @Test
    public void withoutSessionFavouriteAndVoteLeadToTheSignInChooser() {
        MainActivity main = startApp();
        click(main, R.id.work_add_to_favorites_image);
        waitFor(() -> current(main) instanceof AuthRegFragment);

        openHome(main);
        main.findViewById(R.id.work_append_like_button).performClick();
        waitFor(() -> current(main) instanceof AuthRegFragment);
        // Voters stay at the two the server state starts with, so the guest's tap sent no vote.
        assertEquals(2, item(5006).getAsJsonArray("voters").size());
    }

    @Test
    public void likingAndFavouritingAFeedTopicChangeItsCountersAndTheStandIn() {
        MainActivity main = startApp();
        signIn(main, "george", "george-pass");
        main.findViewById(R.id.menu_bnv_home).performClick();
        // scrollTo returns the row, so the like button found is the one in that topic's row.
        scrollTo(main, "Carving a wooden spoon").findViewById(R.id.like_button).performClick();
        waitFor(() -> has(topic(103).getAsJsonArray("liked_by"), 1007));
        // The counter reads "2|" because texts appends a bar after each shown text, here the
        // single count 2.
        waitFor(() -> count(main, "Carving a wooden spoon", R.id.like_button_view).equals("2|"));

        row(main, "Carving a wooden spoon").findViewById(R.id.topic_footer_favorite_button).performClick();
        waitFor(() -> has(user(1007).getAsJsonArray("favorites"), 103));
        waitFor(() -> count(main, "Carving a wooden spoon", R.id.topic_footer_favorite_button).equals("1|"));
    }

    @Test
    public void theFeedPagesOnWithGetTopicsWhenScrolledToItsEnd() {
        // Thirty extra topics of content type 1 are added before the app starts, so the feed holds
        // more than one page; each copy has no likes.
        addTopics(30, 1);
        MainActivity main = startApp();
        // the least liked come last, on the second page
        scrollTo(main, "Extra topic 30");
    }

    @Test
    public void theFeedHeaderShowsTheLatestNewsAndTheNameplatesAndOpensThem() {
        MainActivity main = startApp();
        openHome(main);
        // row returns the whole feed item holding this title, so texts yields every shown text of
        // the header in one string.
        String header = texts(row(main, "Stoneware mug"));
        // the three newest news, and the most popular topic with its nameplate
        assertTrue(header.contains("Open studio day in Bath|") && header.contains("Offline reading is here|")
                && header.contains("Comments now support replies|") && !header.contains("Winners of the winter toy contest"));
        assertTrue(header.contains("Painting a wooden box with folk flowers|") && header.contains(app.getString(R.string.most_popular) + "|"));
        assertTrue(texts(scrollTo(main, "How to choose yarn for a first project")).contains(app.getString(R.string.most_discussed) + "|"));

        main.findViewById(R.id.work_card).performClick();
        // The work card starts an intent whose address is the base URL with its /api/ segment
        // replaced; for example, a base ending in /api/ becomes one ending in /item/5006.
        assertEquals(server.baseUrl().replace("/api/", "/item/5006"), shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.news_card_1);
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        closeHelp();
        main.findViewById(R.id.menu_bnv_home).performClick();
        click(main, R.id.all_news_ref);
        waitFor(() -> current(main) instanceof NewsFragment);
        main.findViewById(R.id.menu_bnv_home).performClick();
        // The mask laid over a feed row takes the tap that opens the topic.
        scrollTo(main, "Carving a wooden spoon").findViewById(R.id.topic_list_item_mask).performClick();
        waitFor(() -> current(main) instanceof TopicViewerFragment);
    }

    // ---- menu ----

    @Test
    public void logoutFromTheMenuEndsTheSessionAndBringsBackTheLightTheme() throws Exception {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        // the night theme is on (switch is a Java keyword, so the Kotlin method is called by name)
        AppTheme.class.getMethod("switch", ThemeDelegateProvider.class).invoke(app.appTheme, new DarkThemeDelegateProvider(app));
        Settings.switchNightMode(true);
        String session = User.getSessionId();
        JournalSearchDatabase.add("knitted toys", System.currentTimeMillis());
        // Entries are remembered by their time, which the check after logout compares against.
        List<Long> cached = ServerApi.getAllCachedRequest().stream().map(EntityDatabaseCache::getTime).toList();
        assertFalse(cached.isEmpty());

        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        // The menu's views exist only after the hamburger tap, so they are waited for before being
        // read.
        waitFor(() -> main.findViewById(R.id.user_name_text) != null);
        assertEquals("Anna Weaver", ((TextView) main.findViewById(R.id.user_name_text)).getText().toString());
        main.findViewById(R.id.logout_button).performClick();
        waitFor(() -> !User.hasUserId());
        // The session id taken before logout must also be gone from the server's sessions.
        assertFalse(server.state().getAsJsonObject("sessions").has(session));
        assertTrue(JournalSearchDatabase.getAll().isEmpty());
        // (the guest's home feed may be cached anew at once)
        assertTrue(ServerApi.getAllCachedRequest().stream().noneMatch(c -> cached.contains(c.getTime())));
        assertFalse(Settings.isNightModeEnabled());
        // Checks the applied root theme as well as the saved setting: its delegate must be the
        // light one.
        assertTrue(app.appTheme.getRootTheme().getDelegate() instanceof LightRootTheme);
        waitFor(() -> main.findViewById(R.id.sign_in_text).isShown());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity main = startApp();
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        // The academy entry leaves the app with a view intent rather than opening a fragment.
        click(main, R.id.academy_button);
        Intent academy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, academy.getAction());
        assertEquals("https://www.crafts.example/academy/", academy.getDataString());
        // in this debuggable build a guest sees the debugger, but no support or logout
        assertEquals(View.VISIBLE, main.findViewById(R.id.debugger_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.support_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logout_button).getVisibility());

        int[] buttons = {R.id.account_card, R.id.master_classes_button, R.id.publications_button, R.id.news_button, R.id.settings_button};
        Class<?>[] screens = {AuthRegFragment.class, MasterClassesFragment.class, PublicationsFragment.class, NewsFragment.class, SettingsFragment.class};
        // The two arrays pair by index, each button with the screen it must open; both hold five
        // entries.
        for (int i = 0; i < buttons.length; i++) {
            openFromMenu(main, buttons[i]);
            // A local copy of the class is needed because the lambda cannot capture the changing
            // loop counter.
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(current(main)));
        }
    }

    @Test
    public void signedInTheAccountCardOpensTheOwnProfileAndSupportShows() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromMenu(main, R.id.support_button);
        waitFor(() -> current(main) instanceof SupportFragment);
        openFromMenu(main, R.id.account_card);
        waitFor(() -> current(main) instanceof OwnProfileFragment);
    }

    // ---- news ----

    @Test
    public void newsListShowsTheNewsAndALikeReachesTheStandIn() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromMenu(main, R.id.news_button);
        scrollTo(main, "Comments now support replies").findViewById(R.id.like_button).performClick();
        waitFor(() -> count(main, "Comments now support replies", R.id.like_button_view).equals("1|"));
        waitFor(() -> has(topic(121).getAsJsonArray("liked_by"), 1001));
        // only the news (types 6 and 7) are listed
        assertEquals(6, ((RecyclerView) current(main).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        row(main, "Comments now support replies").findViewById(R.id.topic_footer_favorite_button).performClick();
        waitFor(() -> has(user(1001).getAsJsonArray("favorites"), 121));
    }

    @Test
    public void aNewsLikeTheStandInRefusesIsTakenBack() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromMenu(main, R.id.news_button);
        View row = scrollTo(main, "Offline reading is here");
        // Topic 122 is removed from the server while its row is already on screen, so the like
        // that follows is refused.
        change(() -> topics().remove(topic(122)));

        row.findViewById(R.id.like_button).performClick();
        // The wait ends once the counter reads 1 after the refused call.
        waitFor(() -> count(main, "Offline reading is here", R.id.like_button_view).equals("1|"));
    }

    @Test
    public void withoutSessionANewsLikeLeadsToTheSignInChooser() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.news_button);
        scrollTo(main, "Offline reading is here").findViewById(R.id.like_button).performClick();
        waitFor(() -> current(main) instanceof AuthRegFragment);

        // signed in there, back on the same news list the like is sent
        openEmailForm(main);
        // Signing in through the email form from the chooser returns to the news list, where the
        // same like now reaches the server for user 1001.
        submitSignInForm(main, "anna", "anna-pass");
        waitFor(() -> current(main) instanceof NewsFragment);
        scrollTo(main, "Offline reading is here").findViewById(R.id.like_button).performClick();
        waitFor(() -> has(topic(122).getAsJsonArray("liked_by"), 1001));
    }

    @Test
    public void afterARotationTheMenuShowsTheAccountInTheNewLayout() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.user_name_text) != null);
        // recreate rebuilds the activity as a rotation would; the account name must appear in the
        // new instance's menu.
        MainActivity rotated = mainController.recreate().get();
        waitFor(() -> rotated.findViewById(R.id.user_name_text) != null);
        assertEquals("Anna Weaver", ((TextView) rotated.findViewById(R.id.user_name_text)).getText().toString());
    }

    @Test
    public void newsPageOnWhenScrolledDown() {
        // Forty-five news items of type 7 make the list long enough to need paging.
        addTopics(45, 7);
        MainActivity main = startApp();
        openFromMenu(main, R.id.news_button);
        scrollTo(main, "Extra topic 45");
    }

    // ---- master classes ----

    @Test
    public void masterClassesListSwitchesViewModeAndRefreshes() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.master_classes_button);
        // list rows carry a divider, blocks do not
        assertTrue(scrollTo(main, "Carving a wooden spoon").findViewById(R.id.divider_view) != null);

        // The view-mode item switches the saved setting to BLOCK, and the list is redrawn without
        // dividers.
        shadowOf(main).clickMenuItem(R.id.master_class_view_mode);
        assertEquals(TopicViewMode.BLOCK, Settings.getTopicViewMode());
        waitFor(() -> current(main).getView().findViewById(R.id.divider_view) == null);

        // Topic 103 is renamed on the server and then the refresh listener is fired; the new title
        // appears only if the refresh fetched fresh data.
        change(() -> topic(103).addProperty("topic_name", "Carving a birch spoon"));
        refresh(main.findViewById(R.id.swipe_refresh_masterclasses_list));
        scrollTo(main, "Carving a birch spoon");
    }

    @Test
    public void masterClassesPageOnWhenScrolledDown() {
        addTopics(40, 2);
        MainActivity main = startApp();
        openFromMenu(main, R.id.master_classes_button);
        scrollTo(main, "Extra topic 40");
    }

    @Test
    public void masterClassesFollowTheCreativityChosenInTheFilter() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.master_classes_button);
        // The unfiltered list must show the sewing topic first, so that its disappearance under
        // the filter can be seen.
        waitFor(() -> row(main, "Sewing a soft bunny") != null);
        openFilter(main);
        drawerRow(main, "Woodwork").performClick();
        // only the woodwork master classes: carving and painted wood
        waitFor(() -> row(main, "Sewing a soft bunny") == null && row(main, "Carving a wooden spoon") != null
                && row(main, "Painting a wooden box with folk flowers") != null);

        // the server's first entry stands for every creativity
        openFilter(main);
        drawerRow(main, "All creativities").performClick();
        waitFor(() -> row(main, "Sewing a soft bunny") != null);
    }

    @Test
    public void aNewSortOnAListLongerThanAPageShowsEachTopicOnce() {
        // Forty-five extra master classes push the list past one page before the sort changes.
        addTopics(45, 2);
        MainActivity main = startApp();
        openFromMenu(main, R.id.master_classes_button);
        waitFor(() -> row(main, "Sewing a soft bunny") != null);
        openFilter(main);
        drawerRow(main, "New first").performClick();
        scrollTo(main, "Extra topic 45");
        List<String> titles = topics(current(main).getView());
        // The count of 54 is the 45 added topics plus the master classes already in the server
        // state. A set of the same size means no topic was listed twice across pages.
        assertEquals(54, titles.size());
        assertEquals(54, new HashSet<>(titles).size());
    }

    @Test
    public void masterClassesShowNoConnectionWhenTheServerIsDown() {
        MainActivity main = startApp();
        server.stop();
        openFromMenu(main, R.id.master_classes_button);
        // The overlay may not exist until the screen has built it, so it is checked for null
        // before isShown is called.
        waitFor(() -> main.findViewById(R.id.no_connection_overlay) != null && main.findViewById(R.id.no_connection_overlay).isShown());
    }

    // ---- publications ----

    @Test
    public void publicationsShowATabPerRubricWithItsTopics() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.publications_button);
        waitFor(() -> row(main, "Ten years at the loom: an interview with a weaver") != null);
        // The pricing topic is absent from the first tab and appears only after tab 3 is selected.
        assertNull(row(main, "Pricing handmade work without guilt"));
        // Tab labels are read in upper case; TECHNIQUES has a tab and SHOP NEWS has none.
        assertTrue(texts(main.findViewById(R.id.publications_tab_layout)).contains("TECHNIQUES"));
        assertFalse(texts(main.findViewById(R.id.publications_tab_layout)).contains("SHOP NEWS"));

        ((TabLayout) main.findViewById(R.id.publications_tab_layout)).getTabAt(3).select();
        waitFor(() -> row(main, "Pricing handmade work without guilt") != null);

        shadowOf(main).clickMenuItem(R.id.publication_view_mode);
        assertEquals(TopicViewMode.BLOCK, Settings.getTopicViewMode());
        waitFor(() -> row(main, "Pricing handmade work without guilt").findViewById(R.id.divider_view) == null);

        openFilter(main);
        // The open drawer must list at least one filter entry.
        assertTrue(((RecyclerView) main.findViewById(R.id.drawer_filter)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPullToRefreshOnPublicationsThatFailsStopsItsSpinner() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.publications_button);
        waitFor(() -> row(main, "Ten years at the loom: an interview with a weaver") != null);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_publications_list);
        server.stop();
        // refresh calls the listener directly, without the layout's own gesture, so the spinner is
        // turned on by hand first. With the server stopped the load fails, and that failure must
        // turn the spinner off.
        swipe.setRefreshing(true);
        refresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void publicationsFollowTheCreativityChosenInTheFilter() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.publications_button);
        waitFor(() -> row(main, "Ten years at the loom: an interview with a weaver") != null);
        openFilter(main);
        // Two drawer rows are tapped in turn before the list changes to the pottery topic.
        drawerRow(main, "Ceramics").performClick();
        drawerRow(main, "Pottery").performClick();
        waitFor(() -> row(main, "Ten years at the loom: an interview with a weaver") == null
                && row(main, "A potter's morning routine") != null);
    }

    @Test
    public void publicationRubricsComeFromTheCacheTheSecondTime() {
        MainActivity main = startApp();
        openFromMenu(main, R.id.publications_button);
        waitFor(() -> row(main, "Ten years at the loom: an interview with a weaver") != null);
        // The server's rubrics are emptied after the first visit, so an INTERVIEWS tab on the
        // second visit can only come from the cache.
        change(() -> server.state().add("rubrics", new JsonArray()));
        openFromMenu(main, R.id.publications_button);
        waitFor(() -> texts(main.findViewById(R.id.publications_tab_layout)).contains("INTERVIEWS"));
    }

    // ---- helpers ----

    /** Opens the filter drawer from the screen's menu; Robolectric draws nothing, so the drawer's slide is run by hand. */
    private static void openFilter(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            // computeScroll advances the drawer's slide one step on each poll, since no drawing
            // frame drives it.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.END);
        });
    }

    /** Opens the home feed and waits for its header, the work of the day. */
    private static void openHome(MainActivity main) {
        main.findViewById(R.id.menu_bnv_home).performClick();
        waitFor(() -> row(main, "Stoneware mug") != null);
    }

    /** Scrolls the list on screen down, as a user would, until a row shows the text; returns that row. */
    private static View scrollTo(MainActivity main, String text) {
        waitFor(() -> {
            // Each poll that misses scrolls the list by 300 pixels; when no RecyclerView is on
            // screen nothing scrolls and the wait simply repeats.
            if (row(main, text) != null) return true;
            RecyclerView list = current(main).getView().findViewById(R.id.recycler_view);
            if (list != null) list.scrollBy(0, 300);
            return false;
        });
        // The row is looked up again after the wait, so the returned view is the one shown now.
        return row(main, text);
    }

    /** The list row on screen that shows this text (or the text view itself outside lists), or null. */
    private static View row(MainActivity main, String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Only a shown TextView whose text equals the search text character for character counts
        // as a match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                // Children are searched in order and the first match wins. When the match sits
                // under a RecyclerView, the list's direct child is returned instead. Unwinding
                // through nested lists keeps replacing it, so the outermost list's row is
                // returned, as with the home feed's header item.
                if (found != null) return view instanceof RecyclerView ? group.getChildAt(i) : found;
            }
        }
        return null;
    }

    /** The counter a button of a list row shows. */
    private static String count(MainActivity main, String row, int button) {
        // For example, a like button showing the count 2 gives "2|".
        return texts(row(main, row).findViewById(button));
    }

    /** Every text shown under the view. */
    private static String texts(View view) {
        // Missing or hidden views add nothing, so a counter that is not visible reads as an empty
        // string.
        if (view == null || !view.isShown()) return "";
        if (view instanceof TextView text) return text.getText() + "|";
        StringBuilder all = new StringBuilder();
        // A group appends its children's texts in child order.
        if (view instanceof ViewGroup group) for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        return all.toString();
    }

    private static void refresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            // The listener is kept in SwipeRefreshLayout's private mListener field; calling its
            // onRefresh runs the screen's reload as a pull would, without any touch.
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Adds topics of a content type to the stand-in, copies of its first topic. */
    private void addTopics(int count, int contentType) {
        for (int i = 1; i <= count; i++) {
            // Each copy comes from a deep copy of the first topic, so that topic itself is left
            // unchanged.
            JsonObject t = topics().get(0).getAsJsonObject().deepCopy();
            // Ids run from 1001 to 1000 + count and titles from Extra topic 1 to Extra topic
            // count; for thirty, that is 1001 to 1030, and scrollTo looks for the last title.
            t.addProperty("topic_id", 1000 + i);
            t.addProperty("content_type", contentType);
            t.addProperty("topic_name", "Extra topic " + i);
            t.addProperty("dt", "2023-01-01 00:00:00");
            // Every copy shares one fixed date and has an empty liked_by list.
            t.add("liked_by", new JsonArray());
            server.state().getAsJsonArray("topics").add(t);
        }
    }

    private JsonArray topics() {
        return server.state().getAsJsonArray("topics");
    }

    /** Changes the stand-in's state while it serves no call. */
    private void change(Runnable edit) {
        // Synchronizing on the state object keeps this edit apart from byId, has and any server
        // code that locks the same object.
        synchronized (server.state()) {
            edit.run();
        }
    }

    /**
     * Scans the named array for the first object whose key, read as a long, equals id, and returns
     * null when none does.
     */
    private JsonObject byId(String list, String key, long id) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
            }
            return null;
        }
    }

    private JsonObject topic(long id) { return byId("topics", "topic_id", id); }

    private JsonObject user(long id) { return byId("users", "user_id", id); }

    private JsonObject item(long id) { return byId("items", "item_id", id); }

    /**
     * Compares each element as a long, under the same lock as the edits.
     */
    private boolean has(JsonArray array, long value) {
        synchronized (server.state()) {
            for (JsonElement e : array) if (e.getAsLong() == value) return true;
            return false;
        }
    }
}
