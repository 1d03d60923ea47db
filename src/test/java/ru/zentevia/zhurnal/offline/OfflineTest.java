/*
 * Checks saving topics for offline reading from start to finish. The viewer's save menu item asks
 * for an OfflineService start; the tests take that start from the shadow application and run it
 * themselves through runService and run, then inspect the databases, the files under the app's
 * files directory or a memory card directory, the toasts and the screens. Helpers move through the
 * UI by clicking views and waiting with the clock. topic and user edit the JSON in server.state(),
 * so later server answers change. setNetwork switches the shadow connectivity and broadcasts it.
 * sdCard changes a process-wide environment entry, which is why removeSdCard clears it after every
 * test.
 */
package ru.zentevia.zhurnal.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.settings.SettingsFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicPublication;
import ru.zentevia.zhurnal.dao.TopicItemsDatabase;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.service.OfflineService;

import sun.misc.Unsafe;

public class OfflineTest extends AppTest {

    /**
     * Topic titles as the server data carries them; rows are found by these texts. The assertions
     * tie BRACELET to topic 102 and LOOM to topic 110.
     */
    private static final String BRACELET = "A beaded bracelet in one evening";
    private static final String FAIR = "The spring craft fair opens in May";
    private static final String LOOM = "Ten years at the loom: an interview with a weaver";

    @After
    public void removeSdCard() throws Exception {
        sdCard(null);
    }

    // ---- jobs ----

    @Test
    public void savingATopicStoresItsBodyAndPicturesForOfflineReading() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);

        assertEquals(app.getString(R.string.topic_saved_for_offline_read_toast_message), ShadowToast.getTextOfLatestToast());
        // The stored body is checked against the folder named after the topic id under the files
        // directory.
        String body = TopicsDatabase.getTopicById(102).getTopicBody();
        File folder = new File(app.getFilesDir(), "zhurnal/102");
        // the body's photo now points at its downloaded copy
        assertTrue(body, body.contains("src=\"file://" + folder.getPath() + "/"));
        assertFalse(body.contains("/img/photo/102-1.jpg"));
        // At least three files: the body's photo plus other saved pictures.
        assertTrue(folder.list().length >= 3);
        // The database keeps the storage as the enum's ordinal, not its name.
        assertEquals(MemoryType.INTERNAL_STORAGE.ordinal(), TopicsDatabase.getTopicById(102).getMemoryType());
        // the recommended publications are kept too, with their pictures
        List<EntityDatabaseTopicPublication> publications = TopicPublicationsDatabase.getAllPublications(102);
        assertFalse(publications.isEmpty());
        assertTrue(publications.get(0).getTopicAvatar().startsWith("file://" + folder.getPath() + "/"));
        // After a successful save the menu item is turned off.
        assertFalse(saveItem(main).isEnabled());
    }

    @Test
    public void aMasterClassIsSavedWithItsSimilarWorks() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromMenu(main, R.id.master_classes_button);
        waitWithClock(() -> current(main) instanceof MasterClassesFragment && current(main).getView() != null);
        RecyclerView list = current(main).getView().findViewById(R.id.recycler_view);
        // Each wait round that does not yet find the title scrolls the list 200 pixels and returns
        // false, so the list loads further until the row appears.
        waitWithClock(() -> {
            if (titles(list).contains(BRACELET)) return true;
            list.scrollBy(0, 200);
            return false;
        });
        // Lets the scroll and layout settle before the click, so topicRow finds a laid-out row.
        settle();
        topicRow(list, BRACELET).performClick();
        waitWithClock(() -> current(main) instanceof TopicViewerFragment && saveItem(main) != null && saveItem(main).isVisible()
                && showsRecommendedPublications(main));
        // the similar works, which the page doesn't show, have arrived too
        waitForServerCalls();
        saveCurrentTopic(main);

        assertEquals(app.getString(R.string.topic_saved_for_offline_read_toast_message), ShadowToast.getTextOfLatestToast());
        // Two item rows for topic 102 show that the similar works were stored with the master
        // class.
        assertEquals(2, TopicItemsDatabase.getAllItems(102).size());
    }

    @Test
    public void theOfflineLibraryListsSavedTopicsOpensThemWithoutNetworkAndRemovesThem() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        main.onBackPressed();
        openFromFavourites(main, LOOM);
        saveCurrentTopic(main);
        main.onBackPressed();
        RecyclerView list = openLibrary(main);
        waitWithClock(() -> titles(list).size() == 2);
        assertTrue(titles(list).containsAll(List.of(BRACELET, LOOM)));

        // Turning the network off and stopping the server means the topic can open only from its
        // stored copy.
        setNetwork(false);
        server.stop();
        settle();
        topicRow(list, BRACELET).performClick();
        waitWithClock(() -> current(main) instanceof TopicViewerFragment);
        // the page shows the saved body, its photo read from the saved copy
        waitWithClock(() -> shown(current(main).getView()).contains("src=\"file://" + app.getFilesDir() + "/zhurnal/102/"));
        main.onBackPressed();
        waitWithClock(() -> current(main) instanceof OfflineReadFragment);

        waitWithClock(() -> titles(list).size() == 2);
        // The long click starts a selection with BRACELET and the plain click adds LOOM, so one
        // delete removes both.
        topicRow(list, BRACELET).performLongClick();
        topicRow(list, LOOM).performClick();
        confirmDelete(main);
        waitWithClock(() -> TopicsDatabase.getTotalFound() == 0);
        // Database rows go first; the folders are removed by a later service start, the second one
        // in this test.
        runService(2);
        waitWithClock(() -> !new File(app.getFilesDir(), "zhurnal/102").exists() && !new File(app.getFilesDir(), "zhurnal/110").exists());
        assertEquals(0, TopicPublicationsDatabase.getTotalFound());
        assertEquals(app.getString(R.string.removed_offline_label), ShadowToast.getTextOfLatestToast());
        // With nothing left, the library shows its empty-state view.
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.tab_items_not_found).getVisibility());
    }

    @Test
    public void theChosenStorageIsKeptAndUsedByTheNextSave() throws Exception {
        // The card is put in before startApp so the app sees it from launch.
        File sd = sdCard(new File(app.getCacheDir(), "sdcard"));
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openSettings(main);
        assertEquals("Internal memory", ((TextView) offlineRow(main).findViewById(R.id.settings_item_summary)).getText().toString());

        offlineRow(main).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the storage list; the summary asserted below shows that this
        // is the memory card.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the settings row redraw with the new summary.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Memory card", ((TextView) offlineRow(main).findViewById(R.id.settings_item_summary)).getText().toString());
        assertEquals(MemoryType.EXTERNAL_STORAGE, Settings.getOfflineModeMemoryType());

        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        // On the card, files go to Android/data/<package>/files/zhurnal/<topic id>, and nothing is
        // written under internal memory.
        assertTrue(new File(sd, "Android/data/ru.zentevia.zhurnal/files/zhurnal/102").list().length >= 3);
        assertFalse(new File(app.getFilesDir(), "zhurnal/102").exists());
        assertEquals(MemoryType.EXTERNAL_STORAGE.ordinal(), TopicsDatabase.getTopicById(102).getMemoryType());
    }

    // ---- rules ----

    @Test
    public void aSecondSaveOfTheSameTopicKeepsOneCopy() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        // The intent is kept so the same save can be started again later.
        Intent save = saveCurrentTopic(main);
        int publications = TopicPublicationsDatabase.getTotalFound();
        // once saved the item is off, also when the topic is opened again
        main.onBackPressed();
        openFromFavourites(main, BRACELET);
        assertFalse(saveItem(main).isEnabled());

        // a second start of the same save still ends in "saved", with one copy in the database
        ShadowToast.reset();
        // A replay of the first save as start number 2, on a new service instance.
        run(save, 2);
        waitWithClock(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, TopicsDatabase.getTotalFound());
        // Equal counts show that the second run added no duplicate topic or publications.
        assertEquals(publications, TopicPublicationsDatabase.getTotalFound());
    }

    @Test
    public void aSaveWithoutNetworkSaysSoAndStoresNothing() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        // The network is cut after the page has loaded, so the save item is still there and the
        // service itself must report the missing connection.
        setNetwork(false);
        shadowOf(main).clickMenuItem(R.id.menu_save_for_offline);
        runService(1);
        waitWithClock(() -> message() != null && message().equals(app.getString(R.string.no_internet_error_message)));
        assertFalse(TopicsDatabase.isTopicAlreadySaved(102));
        assertFalse(new File(app.getFilesDir(), "zhurnal/102").exists());
        // The item stays enabled after a failed save so the reader can try again.
        assertTrue(saveItem(main).isEnabled());
    }

    @Test
    public void aMissingAvatarIsSkippedButAMissingPhotoStopsTheSave() {
        // the server has lost the author's avatar and one photo of the interview
        user(1003).addProperty("avatar", "{base}/gone/1003.jpg");
        JsonObject loom = topic(110);
        loom.addProperty("body", loom.get("body").getAsString() + "<p><img src=\"{base}/gone/110-9.jpg\"></p>");
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");

        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        assertTrue(TopicsDatabase.isTopicAlreadySaved(102));
        main.onBackPressed();

        openFromFavourites(main, LOOM);
        shadowOf(main).clickMenuItem(R.id.menu_save_for_offline);
        // Start number 2, since the bracelet save used number 1.
        runService(2);
        waitWithClock(() -> message() != null && message().equals(app.getString(R.string.topic_page_save_for_offline_resource_not_available_message)));
        assertFalse(TopicsDatabase.isTopicAlreadySaved(110));
        assertFalse(new File(app.getFilesDir(), "zhurnal/110").exists());
    }

    @Test
    public void theLibraryFollowsTheNetworkAndRefreshesCountersFromTheServer() throws Exception {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        main.onBackPressed();
        RecyclerView list = openLibrary(main);
        SwipeRefreshLayout swipe = current(main).getView().findViewById(R.id.swipe_refresh_topics_list);
        setNetwork(false);
        // The swipe state follows each connectivity broadcast at once, with no extra waiting.
        assertFalse(swipe.isEnabled());
        setNetwork(true);
        assertTrue(swipe.isEnabled());

        // meanwhile two more readers liked the topic, and it left the favourites on another device
        topic(102).getAsJsonArray("liked_by").add(1004);
        topic(102).getAsJsonArray("liked_by").add(1006);
        user(1001).getAsJsonArray("favorites").remove(new JsonPrimitive(102));
        // Reads the private listener by reflection and fires it directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull
        waitWithClock(() -> TopicsDatabase.getTopicById(102).getCountLikes() == 4 && !swipe.isRefreshing());
        // The favourite flag comes back as 0 from the server data, yet the topic stays in the
        // offline library.
        assertEquals(0, TopicsDatabase.getTopicById(102).getFavorite());
        assertEquals(List.of(BRACELET), titles(list));

        // the favourites drop it as well
        main.onBackPressed();
        waitWithClock(() -> current(main) instanceof FavoriteFragment);
        // Page 0 of the favourites pager is the "all" tab.
        RecyclerView all = ((PageTabAdapter) ((ViewPager) current(main).getView().findViewById(R.id.favorite_tab_view_pager)).getAdapter())
                .getPageByPosition(0).getView().findViewById(R.id.recycler_view);
        // After the refresh the favourites hold only the other two topics.
        waitWithClock(() -> titles(all).equals(List.of(FAIR, LOOM)));
    }

    @Test
    public void aSavedTopicMissingAPictureIsNotShown() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        main.onBackPressed();
        // the copy of the body's photo is gone
        Matcher photo = Pattern.compile("src=\"file://([^\"]+)\"").matcher(TopicsDatabase.getTopicById(102).getTopicBody());
        assertTrue(photo.find());
        assertTrue(new File(photo.group(1)).delete());
        RecyclerView list = openLibrary(main);

        setNetwork(false);
        settle();
        topicRow(list, BRACELET).performClick();
        waitWithClock(() -> message() != null && message().equals(app.getString(R.string.offline_mode_topic_data_incorrect)));
        // An empty string means no page data was loaded into any web view.
        assertEquals("", shown(current(main).getView()));
    }

    @Test
    public void removalDeletesEachTopicFromTheStorageItWasSavedOn() throws Exception {
        File sd = sdCard(new File(app.getCacheDir(), "sdcard"));
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openFromFavourites(main, BRACELET);
        saveCurrentTopic(main);
        main.onBackPressed();
        // Changing the setting between the two saves puts topic 102 in internal memory and topic
        // 110 on the card.
        Settings.saveOfflineModeMemoryType(MemoryType.EXTERNAL_STORAGE);
        openFromFavourites(main, LOOM);
        saveCurrentTopic(main);
        main.onBackPressed();
        File internal = new File(app.getFilesDir(), "zhurnal/102"), external = new File(sd, "Android/data/ru.zentevia.zhurnal/files/zhurnal/110");
        assertTrue(internal.exists() && external.exists());

        RecyclerView list = openLibrary(main);
        waitWithClock(() -> titles(list).size() == 2);
        closeHelp();
        topicRow(list, LOOM).performLongClick();
        topicRow(list, BRACELET).performClick();
        confirmDelete(main);
        waitWithClock(() -> TopicsDatabase.getTopicById(102) == null && TopicsDatabase.getTopicById(110) == null);
        // Third service start: the two saves used numbers 1 and 2.
        runService(3);
        waitWithClock(() -> !internal.exists() && !external.exists());
    }

    @Test
    public void withoutAMemoryCardTheStorageStaysInternal() {
        // The setting asks for the card while none is present; the app must report internal
        // memory, store that value and open no storage dialog on a click.
        Settings.saveOfflineModeMemoryType(MemoryType.EXTERNAL_STORAGE);
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        openSettings(main);
        assertEquals("Internal memory", ((TextView) offlineRow(main).findViewById(R.id.settings_item_summary)).getText().toString());
        assertEquals(MemoryType.INTERNAL_STORAGE, Settings.getOfflineModeMemoryType());
        offlineRow(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private JsonObject topic(long id) {
        // Linear search of the server's topics; an unknown id fails the test with AssertionError
        // instead of returning null.
        for (JsonElement t : server.state().getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("topic_id").getAsLong() == id) return t.getAsJsonObject();
        }
        throw new AssertionError();
    }

    private JsonObject user(long id) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsLong() == id) return u.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /** Favourites, then their menu's offline reading item; returns the library's list. */
    private RecyclerView openLibrary(MainActivity main) {
        // Each navigation step settles first so the click lands on a laid-out view.
        settle();
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitWithClock(() -> current(main) instanceof FavoriteFragment);
        settle();
        shadowOf(main).clickMenuItem(R.id.favorite_read_mode);
        waitWithClock(() -> current(main) instanceof OfflineReadFragment);
        return current(main).getView().findViewById(R.id.recycler_view);
    }

    /** The menu tab, then settings; returns once the offline reading row is there. */
    private void openSettings(MainActivity main) {
        settle();
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitWithClock(() -> main.findViewById(R.id.settings_button) != null);
        settle();
        main.findViewById(R.id.settings_button).performClick();
        waitWithClock(() -> current(main) instanceof SettingsFragment && offlineRow(main) != null);
    }

    /** What the topic pages' web views under v were given to show. */
    private static String shown(View v) {
        if (v instanceof WebView) {
            // Null when nothing was loaded yet, which counts as empty text.
            return shadowOf((WebView) v).getLastLoadDataWithBaseURL() == null ? "" : shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        }
        StringBuilder out = new StringBuilder();
        // The loop condition also checks the ViewGroup type, so any other leaf adds nothing; texts
        // are joined in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(shown(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private View offlineRow(MainActivity main) {
        // The first row of the offline category, or null until the list has laid out its children,
        // which makes it usable as a wait condition.
        RecyclerView items = current(main).getView().findViewById(R.id.category_offline).findViewById(R.id.category_items);
        return items.getChildCount() == 0 ? null : items.getChildAt(0);
    }

    /**
     * Bottom navigation favourites, then a tap on the topic in the "all" tab; returns once the
     * viewer offers saving.
     */
    private void openFromFavourites(MainActivity main, String title) {
        settle();
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitWithClock(() -> current(main) instanceof FavoriteFragment);
        // A one-element array lets the lambda hand the found list back out.
        RecyclerView[] all = new RecyclerView[1];
        waitWithClock(() -> {
            // The page view can be null until the pager creates it, so the lookup repeats each
            // round.
            View page = ((PageTabAdapter) ((ViewPager) current(main).getView().findViewById(R.id.favorite_tab_view_pager)).getAdapter())
                    .getPageByPosition(0).getView();
            all[0] = page == null ? null : page.findViewById(R.id.recycler_view);
            return all[0] != null && titles(all[0]).contains(title);
        });
        settle();
        topicRow(all[0], title).performClick();
        // Also waits for the recommended publications, so a save that follows includes them.
        waitWithClock(() -> current(main) instanceof TopicViewerFragment && saveItem(main) != null && saveItem(main).isVisible()
                && showsRecommendedPublications(main));
    }

    /** Whether the viewer's page shows its recommended publications, as a reader sees them before saving. */
    private static boolean showsRecommendedPublications(MainActivity main) {
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.promotion_publication_recycler_view);
            if (list != null && list.getChildCount() > 0) return true;
        }
        return false;
    }

    private MenuItem saveItem(MainActivity main) {
        // The options menu is null until the activity has created it.
        return shadowOf(main).getOptionsMenu() == null ? null : shadowOf(main).getOptionsMenu().findItem(R.id.menu_save_for_offline);
    }

    /** The save menu item, then the service it starts, until the viewer tells it is saved. */
    private Intent saveCurrentTopic(MainActivity main) {
        // Clearing old toasts makes the wait below end only on this save's result.
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.menu_save_for_offline);
        Intent intent = runService(1);
        waitWithClock(() -> ShadowToast.getTextOfLatestToast() != null);
        return intent;
    }

    /** Runs the next OfflineService start the app asked for; returns that start. */
    private Intent runService(int startId) {
        Intent intent;
        // Skips starts of other services until one names OfflineService; running out of starts
        // fails the test.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("no OfflineService start", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(OfflineService.class.getName()));
        run(intent, startId);
        return intent;
    }

    /** Delivers a start to a new OfflineService with a copy of its extras, as the system does. */
    private static void run(Intent intent, int startId) {
        // A parcel round trip hands the service a separate Intent rebuilt from the written form.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A new service instance for each start, with flags 0 and the given start id.
        Robolectric.buildService(OfflineService.class, copy).create().startCommand(0, startId);
    }

    private void confirmDelete(MainActivity main) {
        // Idling before and after the delete click lets the selection action and then the
        // confirmation dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Connectivity changes as the system broadcasts them. */
    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, or no active network at all when connected is false.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        // The broadcast and the idle let registered receivers react before the caller goes on.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A memory card in the device: StorageHelper finds removable cards through SECONDARY_STORAGE, which
     * the JVM only lets us set through its environment map. Null takes the card out.
     */
    @SuppressWarnings("unchecked")
    private static File sdCard(File dir) throws Exception {
        // System.getenv returns a read-only view. Its backing map is read from the field "m"
        // through Unsafe and edited in place, so later getenv calls see the change.
        Map<String, String> env = System.getenv();
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Map<String, String> writable = (Map<String, String>) unsafe.getObject(env, unsafe.objectFieldOffset(env.getClass().getDeclaredField("m")));
        if (dir == null) {
            writable.remove("SECONDARY_STORAGE");
        } else {
            // The directory is created first, so the path handed to the app exists.
            dir.mkdirs();
            writable.put("SECONDARY_STORAGE", dir.getPath());
        }
        return dir;
    }
}
