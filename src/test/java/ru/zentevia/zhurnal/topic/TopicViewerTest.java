package ru.zentevia.zhurnal.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.AdMob;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.OfflineService;
import ru.zentevia.zhurnal.service.OfflineTask;

public class TopicViewerTest extends AppTest {

    private String name(long topicId) {
        for (var t : server.state().getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("topic_id").getAsLong() == topicId) return t.getAsJsonObject().get("topic_name").getAsString();
        }
        return null;
    }

    private JsonObject ben() {
        for (var u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsLong() == 1002) return u.getAsJsonObject();
        }
        return null;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title_topic_page)).getText().toString();
    }

    /** Menu -> master classes; returns the list once its first rows are laid out. */
    private static RecyclerView openMasterClasses(MainActivity main) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.master_classes_button) != null);
        main.findViewById(R.id.master_classes_button).performClick();
        waitFor(() -> {
            RecyclerView list = current(main) instanceof MasterClassesFragment && current(main).getView() != null
                    ? current(main).getView().findViewById(R.id.recycler_view) : null;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                    && list.getChildAt(0) != null && list.getChildAt(0).findViewById(R.id.topic_list_item_mask) != null;
        });
        return current(main).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Taps a row. The stand-in is held meanwhile, as a network slower than one frame would, so the
     * pages are laid out before the topic arrives.
     */
    private void tap(View row) {
        synchronized (server.state()) {
            row.findViewById(R.id.topic_list_item_mask).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void swipesThroughTheListAsksForMoreAndReportsTheLastTopicBack() {
        // 40 more master classes than the seed has, so the list's first page (40) is not all of them
        JsonArray topics = server.state().getAsJsonArray("topics");
        for (int i = 0; i < 40; i++) {
            JsonObject t = topics.get(0).getAsJsonObject().deepCopy();
            t.addProperty("topic_id", 300 + i);
            t.addProperty("topic_name", "Extra class " + i);
            t.addProperty("dt", String.format("2023-01-01 10:%02d:00", 59 - i));
            topics.add(t);
        }
        MainActivity main = startApp();
        RecyclerView list = openMasterClasses(main);
        tap(list.getChildAt(0));
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        waitFor(() -> title(pager.findViewWithTag(109L)).equals("Sewing a soft bunny"));

        // swiping on shows the next topic
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> title(pager.findViewWithTag(108L)).equals("A knitted winter hat for beginners"));

        // near the end of the 40 the viewer asks the list for more; the 49th topic is then reachable
        pager.setCurrentItem(35);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // requests go out one at a time, so the list's answer is in once this topic is
        waitFor(() -> title(pager.findViewWithTag(326L)).equals("Extra class 26"));
        pager.setCurrentItem(48);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> pager.findViewWithTag(339L) != null && title(pager.findViewWithTag(339L)).equals("Extra class 39"));

        // back on the list, it has scrolled to the topic last shown
        main.onBackPressed();
        waitFor(() -> current(main) instanceof MasterClassesFragment);
        RecyclerView back = current(main).getView().findViewById(R.id.recycler_view);
        waitFor(() -> ((LinearLayoutManager) back.getLayoutManager()).findLastVisibleItemPosition() >= 48);
    }

    /** Opens the first master class of the list in the viewer and waits for its page. */
    private ViewPager openFirstMasterClass(MainActivity main) {
        tap(openMasterClasses(main).getChildAt(0));
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        waitFor(() -> title(pager.findViewWithTag(109L)).equals("Sewing a soft bunny"));
        return pager;
    }

    /** Taps the share item and returns the grid of the sheet it opens. */
    private static GridView shareSheet(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_share);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void sharesTheTopicLinkByCopyOrByAnApp() {
        // one messenger that takes plain text is installed
        installShareTarget("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
        MainActivity main = startApp();
        openFirstMasterClass(main);
        String link = server.baseUrl().replace("/api/", "/topic/109");

        GridView grid = shareSheet(main);
        assertEquals(2, grid.getAdapter().getCount());
        // the messenger comes first, copy link second
        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        grid = shareSheet(main);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Sewing a soft bunny | Anna Weaver | " + link, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savesAFavouriteTopicForOffline() {
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        ViewPager pager = openFirstMasterClass(main);
        MenuItem save = shadowOf(main).getOptionsMenu().findItem(R.id.menu_save_for_offline);
        assertFalse(save.isVisible());

        // only a favourite topic can be saved
        pager.findViewWithTag(109L).findViewById(R.id.footer_container).findViewById(R.id.topic_footer_favorite_button).performClick();
        waitFor(() -> ben().getAsJsonArray("favorites").contains(new JsonPrimitive(109)));
        assertTrue(save.isVisible());

        shadowOf(main).clickMenuItem(R.id.menu_save_for_offline);
        Intent task = shadowOf(app).getNextStartedService();
        while (!task.filterEquals(new Intent(app, OfflineService.class))) {
            task = shadowOf(app).getNextStartedService(); // Firebase starts its own first
        }
        assertEquals(OfflineTask.SAVE_TOPIC, task.getSerializableExtra("task"));
        assertFalse(save.isEnabled());
        Robolectric.buildService(OfflineService.class, task).create().startCommand(0, 1);
        waitFor(() -> app.getString(R.string.topic_saved_for_offline_read_toast_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TopicsDatabase.isTopicAlreadySaved(109));
    }

    @Test
    public void anAdIsAskedForEveryOtherTopicAtMostThreeTimesADayAndItsSlotStaysHiddenWithoutOne() {
        MainActivity main = startApp();
        ViewPager pager = openFirstMasterClass(main);
        long[] next = {108, 107, 106, 105, 104, 103};
        for (int i = 0; i < next.length; i++) {
            pager.setCurrentItem(i + 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            long id = next[i];
            waitFor(() -> pager.findViewWithTag(id) != null && title(pager.findViewWithTag(id)).equals(name(id)));
            // the first, third and fifth topic asked for an ad; the seventh would be the fourth today
            assertEquals(Math.min(3, (i + 2 + 1) / 2), AdMob.getAdMobShownTimesToday());
            // the stand-in has no ad to give
            assertEquals(View.GONE, pager.findViewWithTag(id).findViewById(R.id.ad_view_container).getVisibility());
        }
    }

    @Test
    public void aTopicTheServerNoLongerHasShowsTheNoConnectionNotice() {
        MainActivity main = startApp();
        // a link to a topic that has since been removed
        EntityListTopic removed = new EntityListTopic();
        removed.setTopicId(999);
        removed.setContentType(2);
        main.openFragmentForce(new TopicViewerFragment(Collections.singletonList(removed)));
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        View notice = current(main).getView().findViewById(R.id.no_connection_overlay);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
    }
}
