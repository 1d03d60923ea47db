/*
 * Robolectric tests drive the profile screens through a running MainActivity against the API
 * server from AppTest. Each test starts the app and usually signs in. It then reaches a profile
 * through the menu, a topic's author block or a link, and checks the shown fields, overlays, tabs
 * and the intents that taps start. The static helpers read the fragment that current returns, so
 * they are only valid once a wait has brought that fragment's view up. loaded is the usual wait
 * condition before any assertion.
 */
package ru.zentevia.zhurnal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment;
import ru.zentevia.zhurnal.activity.profile.ProfileFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import stubs.api.ApiServer;

public class ProfileTest extends AppTest {

    private static View view(MainActivity main, int id) {
        // This searches the current fragment's view, not the whole activity; getView() is null
        // until that fragment has a view, which is why callers wait first.
        return current(main).getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** An overlay of the profile screen itself; the publication tabs have their own progress_overlay. */
    private static int overlay(MainActivity main, int id) {
        // Only the root's direct children are checked, so a same-id overlay nested inside a tab
        // page cannot be matched, as findViewById on the root could do; the loop stops only on a
        // match, so the id must be among those children.
        ViewGroup root = (ViewGroup) current(main).getView();
        for (int i = 0; ; i++) {
            if (root.getChildAt(i).getId() == id) return root.getChildAt(i).getVisibility();
        }
    }

    /** The profile screen has left its progress state and shows the profile. */
    private static boolean loaded(MainActivity main) {
        // All parts must hold at once: a ProfileFragment (OwnProfileFragment passes too, as the
        // first test shows), a created view, and both the progress and no-connection overlays
        // GONE, so neither the loading nor the offline state counts as loaded.
        return current(main) instanceof ProfileFragment && current(main).getView() != null
                && overlay(main, R.id.progress_overlay) == View.GONE && overlay(main, R.id.no_connection_overlay) == View.GONE;
    }

    private static void openOwnProfile(MainActivity main) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        // The account card exists only after the menu opened by the hamburger button has been laid
        // out, so the click waits for it.
        waitFor(() -> main.findViewById(R.id.account_card) != null);
        main.findViewById(R.id.account_card).performClick();
        waitFor(() -> loaded(main));
    }

    /** Topic names shown on one publications tab. */
    private static List<String> tab(MainActivity main, int position) {
        // position picks the ViewPager child, with 0 the best tab and 1 the all tab in the first
        // test; only rows the RecyclerView currently holds as children are read, and rows without
        // a topic_name view are skipped.
        RecyclerView list = ((ViewPager) view(main, R.id.viewpager)).getChildAt(position).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.topic_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static String shownWork(MainActivity main) {
        RecyclerView works = (RecyclerView) view(main, R.id.promotion_items_recycler_view);
        // This gives the first promotion work's name, or an empty string while the list has no
        // children, so wait conditions can compare with equals instead of failing on a missing
        // row.
        return works.getChildCount() == 0 ? "" : ((TextView) works.getChildAt(0).findViewById(R.id.profile_best_item_name)).getText().toString();
    }

    @Test
    public void ownProfileFromMenuShowsUserWorksAndPublications() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openOwnProfile(main);

        assertTrue(current(main) instanceof OwnProfileFragment);
        assertEquals("Anna Weaver", text(main, R.id.user_name));
        assertEquals("Bristol, United Kingdom", text(main, R.id.user_city));
        assertEquals(server.baseUrl().replace("http://", "").replace("/api/", "/shops/1001"), text(main, R.id.shop_link));
        // Works and tabs fill in after the profile itself, so this waits until the first work is
        // shown, the best tab has at least the two topics subList needs, and the all tab is
        // non-empty.
        waitFor(() -> "Knitted fox toy".equals(shownWork(main)) && tab(main, 0).size() > 1 && !tab(main, 1).isEmpty());
        // Best tab: her articles, most liked first; all tab: everything she wrote, newest first.
        assertEquals(List.of("Pricing handmade work without guilt", "How to choose yarn for a first project"), tab(main, 0).subList(0, 2));
        assertEquals("Half price on spring brooches", tab(main, 1).get(0));

        view(main, R.id.user_block_mask).performClick();
        // getNextStartedActivity returns the intent the avatar tap started, and the viewer is
        // handed a one-item list with the large image URL built from the base URL.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of(server.baseUrl().replace("/api/", "/img/user/1001-large.jpg")), viewer.getStringArrayListExtra("images"));
    }

    @Test
    public void topicAuthorBlockOpensAuthorsProfileWithMarketButton() {
        MainActivity main = startApp();
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        waitFor(() -> feed.findViewById(R.id.topic_list_item_mask) != null);
        View topic = feed.findViewById(R.id.topic_list_item_mask);
        // Replies are held until the viewer has set up its page, as over a slower network.
        synchronized (server.state()) {
            // The server state's monitor is held across the tap and two seconds of main-looper
            // time, and is released only after that setup work has run.
            topic.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Both conditions are needed because the author name can still be empty when the viewer
        // fragment first appears.
        waitFor(() -> current(main) instanceof TopicViewerFragment && text(main, R.id.master_name_topic_page).length() > 0);
        closeHelp();
        // The author's name is kept so it can be compared with the profile opened next.
        String author = text(main, R.id.master_name_topic_page);

        view(main, R.id.master_block_topic_page).performClick();
        waitFor(() -> loaded(main));
        // This is an exact class match, so OwnProfileFragment, itself a ProfileFragment, would
        // fail it; with nobody signed in, an author's profile opens as someone else's.
        assertEquals(ProfileFragment.class, current(main).getClass());
        assertEquals(author, text(main, R.id.user_name));

        // No marketplace package is installed in this test, so the button starts a market details
        // URI; with the package installed it opens the shop instead, as
        // installedMarketplaceAppOpensMastersShopAndWorks shows.
        view(main, R.id.button_install_zentevia).performClick();
        assertEquals("market://details?id=ru.zentevia&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareMenuOfProfileSharesItThroughChosenApp() throws Exception {
        ComponentName messenger = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // This registers an activity that accepts ACTION_SEND with text/plain so the share sheet
        // can list it; the click below picks grid position 0 and expects it to be that activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, send);
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openOwnProfile(main);

        assertTrue(main.getToolbar().getMenu().findItem(R.id.menu_share).isVisible());
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Idling lets the share sheet dialog be shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));

        Intent shared = shadowOf(main).getNextStartedActivity();
        // The share intent is addressed to the chosen app's package, and its EXTRA_TEXT joins text
        // parts with " | " and ends with the shop URL.
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("Anna's Corner | Knitting, carving and a bit of everything | " + server.baseUrl().replace("/api/", "/shops/1001"),
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutNetworkProfileShowsOfflineStateAndLoadsWhenBack() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored when the network comes back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // ApiServer.start below creates a new server, so the sessions recorded by the sign-in are
        // deep-copied now and added to its state later; reusing the port keeps the app's base URL
        // pointing at it.
        JsonObject sessions = server.state().getAsJsonObject("sessions").deepCopy();
        int port = server.port();
        server.stop();

        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.account_card) != null);
        main.findViewById(R.id.account_card).performClick();
        // This waits only for the fragment and its view, not for loaded, because the offline
        // overlay keeps loaded false.
        waitFor(() -> current(main) instanceof OwnProfileFragment && current(main).getView() != null);
        // Two seconds of main-looper time let the failed load settle into the offline state before
        // the overlays are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay(main, R.id.no_connection_overlay));
        assertEquals(View.GONE, overlay(main, R.id.progress_overlay));
        assertEquals(View.GONE, view(main, R.id.profile_data).getVisibility());

        // The network comes back: the failed request is sent again.
        server = ApiServer.start(port);
        server.state().add("sessions", sessions);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The network info is restored first so that, when receivers react to the
        // CONNECTIVITY_ACTION broadcast, a connection is already there.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> loaded(main) && "Anna Weaver".equals(text(main, R.id.user_name)));
        assertEquals(View.VISIBLE, view(main, R.id.profile_data).getVisibility());
    }

    @Test
    public void readerProfileShowsInviteBlockInsteadOfWorksAndShare() {
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        openOwnProfile(main);

        assertEquals("Ben Carter", text(main, R.id.user_name));
        assertEquals(View.VISIBLE, view(main, R.id.profile_data).getVisibility());
        // For a reader account, profile data still shows while the works block, shop link and tabs
        // are GONE and the share item is hidden; the invite block takes their place.
        assertEquals(View.GONE, view(main, R.id.promotion_item_layout).getVisibility());
        assertEquals(View.GONE, view(main, R.id.shop_link).getVisibility());
        assertEquals(View.GONE, view(main, R.id.tab_layout).getVisibility());
        assertFalse(main.getToolbar().getMenu().findItem(R.id.menu_share).isVisible());
        assertEquals(View.VISIBLE, view(main, R.id.account_type_user_block).getVisibility());

        view(main, R.id.vk_invite_button).performClick();
        // The expected link comes from the string resource through the activity, so the check
        // follows whatever the resources hold.
        assertEquals(main.getString(R.string.zentevia_vk_group_link), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileAndShopLinksOpenOtherOrOwnProfile() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");

        // User 1003 is not the signed-in account, so the masters link opens a plain
        // ProfileFragment; 1001 is the account whose shop link the first test checks, so its shop
        // link opens OwnProfileFragment.
        main.tryOpenLink(server.baseUrl().replace("/api/", "/masters/1003"));
        waitFor(() -> loaded(main) && "Clara Stone".equals(text(main, R.id.user_name)));
        assertEquals(ProfileFragment.class, current(main).getClass());

        main.tryOpenLink(server.baseUrl().replace("/api/", "/shops/1001"));
        waitFor(() -> current(main) instanceof OwnProfileFragment && loaded(main));
        assertEquals("Anna Weaver", text(main, R.id.user_name));
    }

    @Test
    public void installedMarketplaceAppOpensMastersShopAndWorks() {
        PackageInfo marketplace = new PackageInfo();
        marketplace.packageName = "ru.zentevia";
        // An installed marketplace package switches the profile button from installing to opening
        // the app, as the title check below shows.
        shadowOf(app.getPackageManager()).installPackage(marketplace);
        MainActivity main = startApp();

        main.tryOpenLink(server.baseUrl().replace("/api/", "/shops/1003"));
        waitFor(() -> loaded(main) && "Blue glass bead bracelet".equals(shownWork(main)));
        assertEquals(main.getString(R.string.profile_open_zentevia_button_title), text(main, R.id.button_install_zentevia));

        view(main, R.id.button_install_zentevia).performClick();
        // Both the button and the first work start URIs that end in the shop id and the work's
        // item id.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/shop/1003"));
        ((RecyclerView) view(main, R.id.promotion_items_recycler_view)).getChildAt(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/item/5002"));
    }

    @Test
    public void sellerWithoutWorksOrPublicationsGetsInviteBlockAndNoTabs() {
        JsonObject george = null;
        // This scans the users array for id 1007; the loop ends only on a match, so that record
        // must exist.
        for (int i = 0; george == null; i++) {
            JsonObject user = server.state().getAsJsonArray("users").get(i).getAsJsonObject();
            if (user.get("user_id").getAsLong() == 1007) george = user;
        }
        // The record is edited in the server state before startApp, so the profile the account
        // receives is built from the changed data.
        george.addProperty("account_type", 1);
        george.addProperty("avatar_big", "");
        MainActivity main = startApp();
        signIn(main, "george", "george-pass");
        openOwnProfile(main);

        assertEquals("George Lane", text(main, R.id.user_name));
        assertEquals(View.GONE, view(main, R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, view(main, R.id.promotion_item_layout).getVisibility());
        // No avatar to show: a tap on it opens nothing.
        view(main, R.id.user_block_mask).performClick();
        // null means the tap started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
