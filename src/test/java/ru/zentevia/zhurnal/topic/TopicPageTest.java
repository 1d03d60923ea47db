/*
 * Robolectric tests of a topic page inside the topic viewer. They cover its content blocks, author
 * and link navigation, photo taps, the footer's like, favourite and comment actions, the
 * promotions shown with master classes, and refreshing a copy saved for offline reading. Most
 * tests build a page through open, which gives the viewer a one-topic list and returns the page
 * view tagged with that topic id once its title is filled. Assertions read rendered views, the
 * intents the activity starts, and the test server's JSON state, which stored and clickLogged
 * search and which some tests edit before or during a run.
 */
package ru.zentevia.zhurnal.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ru.zentevia.persisted.Persisted;
import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment;
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment;
import ru.zentevia.zhurnal.activity.profile.ProfileFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.OfflineService;

public class TopicPageTest extends AppTest {

    private static String text(View root, int id) {
        // Throws if the id is absent from the root or names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the viewer on one topic, as the profile's and the links' lists do, and returns its page once
     * filled. The stand-in is held until the page is laid out, as a network slower than one frame would.
     */
    private View open(MainActivity main, long topicId, int contentType) {
        // Only id and content type are set; the title and body are awaited below, so they come
        // later.
        EntityListTopic topic = new EntityListTopic();
        topic.setTopicId(topicId);
        topic.setContentType(contentType);
        List<EntityListTopic> topics = new ArrayList<>();
        topics.add(topic);
        synchronized (server.state()) {
            main.openFragmentForce(new TopicViewerFragment(0, topics));
            // Idling for a second inside the lock runs the fragment transaction and the first
            // layout while the lock is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        // Pages are tagged with the topic id boxed as a Long, and findViewWithTag compares with
        // equals, so callers elsewhere pass 103L rather than an int.
        waitFor(() -> pager.findViewWithTag(topicId) != null && text(pager.findViewWithTag(topicId), R.id.title_topic_page).length() > 0);
        closeHelp();
        return pager.findViewWithTag(topicId);
    }

    /** A still tap on the page's photo at this address; returns what it starts. */
    private static Intent tapPhoto(MainActivity main, WebView web, String photo) {
        // The shadow hit test makes the WebView report an image at this address under the touch.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, photo));
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap with no movement; a moving finger
        // in another test starts nothing.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        // Returns null when the tap started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private JsonObject stored(String list, String idField, long id) {
        // Linear search by a numeric id field; it returns the element held in the state array, so
        // edits to it change the server's data. It returns null when no entry matches.
        for (var e : server.state().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idField).getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void showsTheTopicAndOpensItsAuthor() {
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        View page = open(main, 109, 2);

        assertEquals("Sewing a soft bunny", text(page, R.id.title_topic_page));
        assertEquals("Anna Weaver", text(page, R.id.master_name_topic_page));
        assertEquals("28.03.2024", text(page, R.id.date_topic_page));
        assertEquals("felt, toy stuffing, embroidery floss", text(page, R.id.materials_topic_page));
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertTrue(body.data.contains("<p>A felt bunny with long ears, sewn by hand in an afternoon.</p>"));
        // pulling to refresh is for saved copies only
        assertFalse(page.findViewById(R.id.swipe_refresh_layout_topic_page).isEnabled());

        // Ben is signed in and the author is another user, so a plain profile opens rather than
        // the own profile.
        page.findViewById(R.id.master_block_topic_page).performClick();
        waitFor(() -> current(main) instanceof ProfileFragment);
        assertFalse(current(main) instanceof OwnProfileFragment);
        View profile = current(main).getView();
        waitFor(() -> profile.findViewById(R.id.user_name) != null && text(profile, R.id.user_name).equals("Anna Weaver"));
    }

    @Test
    public void floatingFooterLikesFavouritesAndOpensComments() {
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        View page = open(main, 109, 2);
        // a loaded body is taller than the screen, so the footer below it is out of view
        View web = page.findViewById(R.id.web_view);
        web.getLayoutParams().height = 5000;
        web.requestLayout();
        View floating = page.findViewById(R.id.topic_floating_footer_layout);
        // Idling applies the new height before the scroll; scrolling first would measure against
        // the old layout.
        shadowOf(Looper.getMainLooper()).idle();
        // the reader scrolls into the body
        page.findViewById(R.id.topic_page_content).scrollTo(0, 300);
        waitFor(() -> floating.getVisibility() == View.VISIBLE);

        View like = floating.findViewById(R.id.like_button_view);
        like.findViewById(R.id.like_button).performClick();
        // 1002 is ben's user id on the server.
        waitFor(() -> stored("topics", "topic_id", 109).getAsJsonArray("liked_by").contains(new JsonPrimitive(1002)));
        // The count is the like view's second child; 3 after one click means the topic had two
        // likes before.
        TextView likes = (TextView) ((ViewGroup) like).getChildAt(1);
        assertEquals("3", likes.getText().toString());

        floating.findViewById(R.id.topic_footer_favorite_button).performClick();
        waitFor(() -> stored("users", "user_id", 1002).getAsJsonArray("favorites").contains(new JsonPrimitive(109)));

        floating.findViewById(R.id.topic_footer_comment_button).performClick();
        waitFor(() -> current(main) instanceof CommentsFragment);
    }

    @Test
    public void bodyLinksOpenTheirMasterOrTopicInTheAppAndPhotosOpenTheViewer() {
        MainActivity main = startApp();
        View page = open(main, 104, 2);
        WebView web = page.findViewById(R.id.web_view);
        // the article's text links another topic, then its master, on the site
        Matcher href = Pattern.compile("href=\"(http[^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        List<String> links = new ArrayList<>();
        while (href.find()) links.add(href.group(1));

        // True means the app handled the link itself instead of letting the WebView load it; the
        // second link is the master's.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(1)));
        waitFor(() -> current(main) instanceof ProfileFragment);
        waitFor(() -> current(main).getView().findViewById(R.id.user_name) != null
                && text(current(main).getView(), R.id.user_name).equals("Clara Stone"));

        // Back returns to the same viewer, whose WebView is reused for the photo tap.
        main.onBackPressed();
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        String photo = server.baseUrl().replace("/api/", "/img/photo/104-2.jpg");
        Intent viewer = tapPhoto(main, web, photo);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets all three body photos with the tapped one at index 1, and it starts
        // there.
        assertEquals(3, viewer.getStringArrayListExtra("images").size());
        assertEquals(photo, viewer.getStringArrayListExtra("images").get(1));
        assertEquals(1, viewer.getIntExtra("current_position", -1));

        // The first link names topic 105, which opens a viewer whose page is tagged 105L.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(0)));
        waitFor(() -> current(main) instanceof TopicViewerFragment && current(main).getView() != null
                && current(main).getView().findViewById(R.id.topic_viewer_pager).findViewWithTag(105L) != null);
    }

    @Test
    public void announcementAndExhibitionShowTheirInfoBlocks() {
        MainActivity main = startApp();
        // Content type 5 is passed for the exhibition here and 4 for the announcement below.
        View exhibition = open(main, 128, 5);
        assertEquals("Bristol", text(exhibition, R.id.city_topic_page));
        assertEquals("12 Mill Lane, Bristol", text(exhibition, R.id.place_topic_page));
        assertEquals("Journal editors", text(exhibition, R.id.organizer_topic_page));

        // Back leaves the exhibition's viewer before the next open, so current() then finds the
        // announcement's viewer.
        main.onBackPressed();
        View announcement = open(main, 127, 4);
        assertEquals("wool yarn, double pointed needles", text(announcement, R.id.materials_and_tools_topic_page));
        assertEquals("Webinar", text(announcement, R.id.visit_type_topic_page));
        assertEquals("20", text(announcement, R.id.number_seats_topic_page));
        assertEquals("Fixed price: 15", text(announcement, R.id.cost_attending_topic_page));
    }

    @Test
    public void recommendedPublicationOpensInANewViewer() {
        MainActivity main = startApp();
        View page = open(main, 110, 3);
        assertEquals("Recommended publications", text(page, R.id.promotion_publication_label));
        RecyclerView list = page.findViewById(R.id.promotion_publication_recycler_view);
        // On a phone layout the five recommendations are rows without the block info view.
        waitFor(() -> list.getChildCount() == 5);
        settle();
        assertNull(list.getChildAt(0).findViewById(R.id.topic_block_info));
        String first = text(list.getChildAt(0), R.id.topic_name);
        Fragment viewer = current(main);
        // As in open, the lock holds server answers back until the new viewer has been laid out.
        synchronized (server.state()) {
            list.getChildAt(0).findViewById(R.id.topic_list_item_mask).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A new viewer instance is required; the old one must not simply be reused.
        waitFor(() -> current(main) instanceof TopicViewerFragment && current(main) != viewer);
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        // The new pager may also hold neighbouring pages, so any child with the first
        // recommendation's title counts.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (text(pager.getChildAt(i), R.id.title_topic_page).equals(first)) return true;
            }
            return false;
        });
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void recommendedPublicationsAreBlocksOnATablet() {
        MainActivity main = startApp();
        View page = open(main, 110, 3);
        RecyclerView list = page.findViewById(R.id.promotion_publication_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertNotNull(list.getChildAt(0).findViewById(R.id.topic_block_info));
    }

    /** Half of the installs see the materials banner on top of a master class, the others similar works below it. */
    private void materialsBannerOnTop(boolean top) {
        // Sets the persisted materials_banner_id before the app starts: 0.9 gives the top banner
        // and 0.1 gives similar works below, as the tests that use each value show.
        Persisted settings = new Persisted();
        settings.init(app, "settings");
        settings.put("materials_banner_id", top ? 0.9f : 0.1f);
    }

    /** The marketplace app is on the phone. */
    private void installMarketplaceApp() {
        // A package with this name makes the package manager report the marketplace app as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "ru.zentevia";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "ru.zentevia";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private boolean clickLogged(String log, long objectId, long zoneId) {
        // True when the named log holds a click with both this object id and this zone id;
        // cas_clicks and ad_clicks share these fields.
        for (var e : server.state().getAsJsonArray(log)) {
            JsonObject click = e.getAsJsonObject();
            if (click.get("object_id").getAsLong() == objectId && click.get("zone_id").getAsLong() == zoneId) return true;
        }
        return false;
    }

    @Test
    public void materialsBannerShowsContextWorksAndLogsTheClick() {
        materialsBannerOnTop(true);
        installMarketplaceApp();
        MainActivity main = startApp();
        View page = open(main, 101, 2);
        // one request a material (wool yarn, knitting needles, toy stuffing) until four works are in
        ViewGroup works = page.findViewById(R.id.works_layout);
        waitFor(() -> works.getChildAt(3).getVisibility() == View.VISIBLE);
        // With the banner on top, the lower promotion block stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.promotion_item_layout).getVisibility());

        works.getChildAt(0).performClick();
        // A single click is logged in both logs with object 7001 and zone 29.
        waitFor(() -> clickLogged("cas_clicks", 7001, 29) && clickLogged("ad_clicks", 7001, 29));
        waitFor(() -> {
            // peek leaves the intent queued; the marketplace is opened on the item whose URI ends
            // with /item/7001.
            Intent opened = shadowOf(main).peekNextStartedActivity();
            return opened != null && opened.getDataString().endsWith("/item/7001");
        });
    }

    /**
     * Starts the app with similar works below master class 109 and returns their list once shown. No work has
     * "sewing", one has "toys", then the section's three without a keyword: four in all, two shown.
     */
    private RecyclerView similarWorksOf109() {
        materialsBannerOnTop(false);
        RecyclerView works = open(startApp(), 109, 2).findViewById(R.id.promotion_items_recycler_view);
        waitFor(() -> works.getChildCount() == 2);
        // One more second of idling lets the bound rows finish before callers read their texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return works;
    }

    @Test
    public void similarWorksComeFromContextAdsAndLogTheirClick() {
        RecyclerView works = similarWorksOf109();
        // The first shown work is the one matched by the "toys" keyword, ahead of the section's
        // works without one.
        assertEquals("Polyester toy stuffing, 250 g", text(works.getChildAt(0), R.id.profile_best_item_name));
        assertEquals("300 руб", text(works.getChildAt(0), R.id.profile_best_item_price));

        works.getChildAt(0).findViewById(R.id.best_work).performClick();
        waitFor(() -> clickLogged("cas_clicks", 7003, 30) && clickLogged("ad_clicks", 7003, 30));
    }

    @Test
    public void aSimilarWorkWithAWholeNumberPriceShowsItsPrice() {
        // The stored price becomes the string "300" before start, and a whole number without
        // decimals must still render as "300 руб".
        stored("cas_works", "object_id", 7003).addProperty("price", "300");
        RecyclerView works = similarWorksOf109();
        assertEquals("300 руб", text(works.getChildAt(0), R.id.profile_best_item_price));
    }

    @Test
    public void refreshesTheCountersOfASavedTopic() throws Exception {
        MainActivity main = startApp();
        signIn(main, "ben", "ben-pass");
        View online = open(main, 103, 2);
        // Ben favourites topic 103 first, so it can be found later in the favourites' offline read
        // mode.
        online.findViewById(R.id.footer_container).findViewById(R.id.topic_footer_favorite_button).performClick();
        waitFor(() -> stored("users", "user_id", 1002).getAsJsonArray("favorites").contains(new JsonPrimitive(103)));
        shadowOf(main).clickMenuItem(R.id.menu_save_for_offline);
        // Started services are queued in order; the loop skips those whose intent is not equal to
        // the OfflineService one under filterEquals.
        Intent task = shadowOf(app).getNextStartedService();
        while (!task.filterEquals(new Intent(app, OfflineService.class))) task = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services on its own, so the service is built and given
        // one start command by hand.
        Robolectric.buildService(OfflineService.class, task).create().startCommand(0, 1);
        waitFor(() -> app.getString(R.string.topic_saved_for_offline_read_toast_message).equals(ShadowToast.getTextOfLatestToast()));
        // meanwhile two more readers like it
        stored("topics", "topic_id", 103).getAsJsonArray("liked_by").add(1005);
        stored("topics", "topic_id", 103).getAsJsonArray("liked_by").add(1006);

        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitFor(() -> current(main) instanceof FavoriteFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The read mode menu item switches the favourites to their offline list.
        shadowOf(main).clickMenuItem(R.id.favorite_read_mode);
        waitFor(() -> current(main) instanceof OfflineReadFragment);
        RecyclerView saved = current(main).getView().findViewById(R.id.recycler_view);
        waitFor(() -> titles(saved).contains("Carving a wooden spoon"));
        closeHelp();
        topicRow(saved, "Carving a wooden spoon").performClick();
        waitFor(() -> current(main) instanceof TopicViewerFragment);
        // the saved copy is read after the viewer's half-second pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = current(main).getView().findViewById(R.id.topic_viewer_pager);
        waitFor(() -> pager.findViewWithTag(103L) != null && text(pager.findViewWithTag(103L), R.id.title_topic_page).length() > 0);
        View page = pager.findViewWithTag(103L);
        TextView likes = (TextView) ((ViewGroup) page.findViewById(R.id.footer_container).findViewById(R.id.like_button_view)).getChildAt(1);
        // The saved copy still shows one like, the count at the time it was saved.
        assertEquals("1", likes.getText().toString());

        // pulled down, the saved copy gets the counters the server has now
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh_layout_topic_page);
        long t = SystemClock.uptimeMillis();
        // One down event, then moves in 20 px steps down to y=400 and an up, drag far enough to
        // start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner's view animation, whose end calls the listener, is not ended under Robolectric
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // After the refresh the view shows 3 likes, and the saved row in TopicsDatabase holds 3 as
        // well: the earlier like plus 1005 and 1006.
        assertEquals("3", likes.getText().toString());
        assertEquals(3, TopicsDatabase.getTopicById(103).getCountLikes());
    }

    @Test
    public void signedOutLikeAsksToSignInAndARepeatedLikeSendsNothing() {
        MainActivity main = startApp();
        View page = open(main, 107, 2);
        View like = page.findViewById(R.id.footer_container).findViewById(R.id.like_button);
        like.performClick();
        waitFor(() -> current(main) instanceof AuthRegFragment);
        // The signed-out tap opened sign-in and sent no like to the server.
        assertEquals(0, stored("topics", "topic_id", 107).getAsJsonArray("liked_by").size());

        // anna has liked 102 already: its like button sends nothing more
        signIn(main, "anna", "anna-pass");
        page = open(main, 102, 2);
        TextView likes = (TextView) ((ViewGroup) page.findViewById(R.id.footer_container).findViewById(R.id.like_button_view)).getChildAt(1);
        // Removing anna's like only on the server shows that the button goes by the page's own
        // liked state: the count stays 2 and no like is sent again.
        stored("topics", "topic_id", 102).getAsJsonArray("liked_by").remove(new JsonPrimitive(1001));
        page.findViewById(R.id.footer_container).findViewById(R.id.like_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", likes.getText().toString());
        assertFalse(stored("topics", "topic_id", 102).getAsJsonArray("liked_by").contains(new JsonPrimitive(1001)));
    }

    @Test
    public void onlyWwwLinksLeaveThePageAndOnlyAStillTapOnAPhotoOpensIt() {
        MainActivity main = startApp();
        View page = open(main, 101, 2);
        WebView web = page.findViewById(R.id.web_view);
        // a link without www is opened inside the page itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl().replace("/api/", "/masters/1001")));

        String photo = server.baseUrl().replace("/api/", "/img/photo/101-3.jpg");
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, photo));
        long now = SystemClock.uptimeMillis();
        // a finger that moves is scrolling the page
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // The finger moves 50 px down between down and up.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 90, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 40, 90, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        // a tap on text is not a tap on a photo
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_DOWN, 40, 40, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40, 40, 0));
        // Neither the moving touch nor the tap on text started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPhotoInTheSameParagraphAsALinkOpensInTheViewer() {
        // The body's {base} token becomes the server address, so the photo URL below matches; the
        // same paragraph also holds a relative link.
        stored("topics", "topic_id", 102).addProperty("body",
                "<p>Like <a href=\"/topic/105\">the cushion</a>: <img src=\"{base}/img/photo/102-1.jpg\" alt=\"A bracelet\"></p>\n");
        MainActivity main = startApp();
        WebView web = open(main, 102, 2).findViewById(R.id.web_view);
        String photo = server.baseUrl().replace("/api/", "/img/photo/102-1.jpg");
        Intent viewer = tapPhoto(main, web, photo);
        // The viewer gets just this photo at index 0; the link beside it adds nothing to the list.
        assertEquals(List.of(photo), viewer.getStringArrayListExtra("images"));
        assertEquals(0, viewer.getIntExtra("current_position", -1));
    }

    @Test
    public void withoutTheMarketplaceAppABannerTapOpensTheStoreAndLogsNothing() {
        materialsBannerOnTop(true);
        MainActivity main = startApp();
        View page = open(main, 101, 2);
        ViewGroup works = page.findViewById(R.id.works_layout);
        waitFor(() -> works.getChildAt(3).getVisibility() == View.VISIBLE);
        works.getChildAt(0).performClick();
        // Without the marketplace package, the tap starts the store page at once.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=ru.zentevia&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app", store.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, both click logs are still empty.
        assertEquals(0, server.state().getAsJsonArray("cas_clicks").size() + server.state().getAsJsonArray("ad_clicks").size());
    }
}
