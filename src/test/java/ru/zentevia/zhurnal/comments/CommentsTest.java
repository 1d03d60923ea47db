/*
 * Exercises the comments screens against the test server's JSON state. The list is opened by a
 * push, from a feed row, from a news row and from the topic viewer, then used to write, reply,
 * agree, edit, delete and report. Other tests cover relative time labels, paging, a server
 * refusal, and the order of CommentsViewModel's permission checks. Tests seed or change
 * server.state() directly, then drive the screen with clicks and synthetic touch events, idling
 * the main looper after each gesture. Rows are located by the text they show through the recursive
 * find, row and texts helpers, which look only at shown views. The last test skips the screen and
 * builds the view model from dynamic proxies.
 */
package ru.zentevia.zhurnal.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.mvvm.model.comments.BaseCommentsModel;
import ru.zentevia.zhurnal.mvvm.model.comments.UserConfirmation;
import ru.zentevia.zhurnal.mvvm.view.CommentsNavigator;
import ru.zentevia.zhurnal.mvvm.view.CommentsView;
import ru.zentevia.zhurnal.push.PushType;
import ru.zentevia.zhurnal.server.entities.comments.EntityComment;

public class CommentsTest extends AppTest {

    // ---- jobs ----

    @Test
    public void aPushOpensTheListNewestAtTheBottomAPullRefreshesItAndWritingAsksToSignIn() {
        // The push opens topic 101's comments with no activity started before it.
        MainActivity main = openByPush(101);
        RecyclerView list = commentsList(main);
        View newest = list.getLayoutManager().findViewByPosition(0);
        // texts joins each non-empty shown text with "|". The leading 1 is a number shown before
        // the author; after the Agree step further down, another row starts with 1 as well.
        assertEquals("1|Dan Miller|march 2024|Thank you for answering everyone's questions.|", texts(newest));
        // Adapter position 0 holds the newest comment, yet it is drawn below position 1, so the
        // list is laid out from the bottom.
        assertTrue(newest.getTop() > list.getLayoutManager().findViewByPosition(1).getTop());

        // written meanwhile by another user; pulling up at the bottom shows it
        addComment(9100, 101, 1003, "Mine has a white tip on the tail.", now(0), 0);
        // The finger moves from y 300 to y 20 in ten steps of (20 − 300) / 10 = −28 px, and the
        // wait then covers the reload.
        drag(list, 300, 20);
        waitFor(() -> texts(list.getLayoutManager().findViewByPosition(0)).contains("Mine has a white tip on the tail."));
        // The comment dated now(0) reads "just now" and has no agreements, so no number precedes
        // the author.
        assertEquals("Clara Stone|just now|Mine has a white tip on the tail.|", texts(list.getLayoutManager().findViewByPosition(0)));

        // Without a signed-in user, focusing the input opens the sign-in/registration screen
        // instead of allowing typing.
        main.findViewById(R.id.comments_send_panel_edit_text).requestFocus();
        waitFor(() -> current(main) instanceof AuthRegFragment);
    }

    @Test
    public void writeReplyAgreeEditAndDeleteFromAFeedRow() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_home).performClick();
        RecyclerView list = openFromFeed(main);
        EditText input = main.findViewById(R.id.comments_send_panel_edit_text);
        View send = main.findViewById(R.id.comments_send_panel_send_button);

        // Text made only of spaces keeps the send button disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("Lovely flowers");
        send.performClick();
        waitFor(() -> row(list, "Lovely flowers") != null);
        // mine keeps this JsonObject. The wait after Edit reads comment_text from it, so that wait
        // passes only if the server changes this same object in place.
        JsonObject mine = lastComment();
        assertEquals("Lovely flowers", mine.get("comment_text").getAsString());
        assertEquals(1001, mine.get("user_id").getAsLong());

        choose(list, "The white highlights make all the difference.", "Reply");
        // Reply pre-fills the author's name followed by ", ", and the appended text completes
        // "George Lane, thank you".
        assertEquals("George Lane, ", input.getText().toString());
        input.append("thank you");
        send.performClick();
        waitFor(() -> row(list, "George Lane, thank you") != null);
        // The reply is stored with the replied author's id, 1007, as to_user_id.
        assertEquals(1007, lastComment().get("to_user_id").getAsLong());
        // The time label of a reply carries "in reply to" and the author's name.
        assertTrue(texts(row(list, "George Lane, thank you")).contains("just now in reply to George Lane|"));

        choose(list, "The white highlights make all the difference.", "Agree");
        assertTrue(texts(row(list, "The white highlights make all the difference.")).startsWith("1|George Lane|"));
        // The server records the agreement as the signed-in user's id in agreed_by.
        waitFor(() -> comment(9030).getAsJsonArray("agreed_by").toString().equals("[1001]"));
        row(list, "The white highlights make all the difference.").performClick();
        // After agreeing, the row's menu no longer offers Agree: find returns null when no shown
        // text matches.
        assertNull(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Agree"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        choose(list, "Lovely flowers", "Edit");
        assertEquals("Lovely flowers", input.getText().toString());
        input.setText("Lovely folk flowers");
        send.performClick();
        waitFor(() -> mine.get("comment_text").getAsString().equals("Lovely folk flowers"));
        waitFor(() -> row(list, "Lovely folk flowers") != null);

        choose(list, "Lovely folk flowers", "Delete");
        waitFor(() -> row(list, "Lovely folk flowers") == null);
        // Delete removes the entry from the server state, so comment() finds nothing.
        waitFor(() -> comment(mine.get("comment_id").getAsLong()) == null);
    }

    @Test
    public void aComplaintNeedsAReasonAndReachesTheStandIn() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.news_button) != null);
        main.findViewById(R.id.news_button).performClick();
        // Each poll that misses the row scrolls the news list by 150 px, so the search walks down
        // the list until the topic appears. The whole window is searched because the news list
        // belongs to the current fragment.
        waitFor(() -> {
            if (row(main.getWindow().getDecorView(), "The spring craft fair opens in May") != null) return true;
            if (current(main).getView() != null && current(main).getView().findViewById(R.id.recycler_view) != null) {
                current(main).getView().findViewById(R.id.recycler_view).scrollBy(0, 150);
            }
            return false;
        });
        row(main.getWindow().getDecorView(), "The spring craft fair opens in May").findViewById(R.id.topic_footer_comment_button).performClick();
        RecyclerView list = commentsList(main);

        choose(list, "See you at the fair.", "Report");
        Dialog form = ShadowDialog.getLatestDialog();
        // Sending with an empty reason shows an alert and leaves the form open.
        form.findViewById(R.id.sent_complain_comment).performClick();
        assertEquals("Please describe the problem", message(ShadowAlertDialog.getLatestAlertDialog()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) form.findViewById(R.id.complain_comment_text)).setText("Advertising");
        form.findViewById(R.id.sent_complain_comment).performClick();
        // A successful report closes the form, and only then is the thank-you alert the latest.
        waitFor(() -> !form.isShowing());
        assertEquals("Thank you, your report has been sent", message(ShadowAlertDialog.getLatestAlertDialog()));
        // The report is stored on comment 9029 with the reporter's id and the typed reason as txt.
        JsonObject complaint = comment(9029).getAsJsonArray("complaints").get(0).getAsJsonObject();
        assertEquals(1001, complaint.get("user_id").getAsLong());
        assertEquals("Advertising", complaint.get("txt").getAsString());
    }

    /** Text is measured as drawn only with native graphics, so the tap lands on the link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedLinkInACommentOpensThroughTheLinkHandler() {
        // a comment linking to another topic of the journal
        addComment(9100, 105, 1003, "The pattern is at {base}/topic/102 too", "2024-05-21 10:00:00", 0);
        // A fresh start shows topic 105 first in the feed, and the comment added above belongs to
        // it.
        MainActivity main = startApp();
        RecyclerView list = openFromFeed(main);
        // The row is found by its author's name, then its content TextView holds the link.
        TextView text = row(list, "Clara Stone").findViewById(R.id.comment_content);
        Layout layout = text.getLayout();
        int offset = text.getText().toString().indexOf("/topic/102");
        // Layout positions are relative to the text area, so the paddings are added. x is the left
        // edge of "/topic/102", and y is 2 px above that line's baseline, which keeps the tap
        // inside the glyphs.
        tap(text, layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft(),
                layout.getLineBaseline(layout.getLineForOffset(offset)) + text.getTotalPaddingTop() - 2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.baseUrl().replace("/api/", "/topic/102"), shadowOf(dialog).getTitle().toString());
        // The second entry of the dialog opens the link inside the app's topic viewer.
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> current(main) instanceof TopicViewerFragment);
    }

    @Test
    public void theTopicPageShowsTheFiveNewestAndAllCommentsContinuesFromThem() {
        MainActivity main = startApp();
        View feed = main.findViewById(R.id.recycler_view);
        waitFor(() -> {
            if (row(feed, "Knitting a small fox toy") != null) return true;
            // Scrolls the feed by 150 px per poll until the fox toy topic's row exists.
            feed.scrollBy(0, 150);
            return false;
        });
        // The stand-in answers once the viewer has built its pages, as a network slower than a frame would.
        synchronized (server.state()) {
            // The state object's monitor is held across the click and one second of looper time,
            // so any server code synchronized on the same object waits until this block exits.
            row(feed, "Knitting a small fox toy").findViewById(R.id.topic_list_item_mask).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The count label appears only when the viewer's comments block is filled, so the wait
        // ends on it.
        waitFor(() -> current(main) instanceof TopicViewerFragment && current(main).getView() != null
                && shown(current(main).getView().findViewById(R.id.comments_count_label)));
        closeHelp();
        View page = current(main).getView();
        RecyclerView block = page.findViewById(R.id.comments_recycler_view);
        assertEquals("Comments (22)", ((TextView) page.findViewById(R.id.comments_count_label)).getText().toString());
        // five comments and the end row, no loading row: the block shows the comments that came with the topic
        assertEquals(5, block.getAdapter().getItemCount() - 1);
        assertEquals(-1, block.getAdapter().getItemViewType(5));
        // The block starts with the newest comment and ends with the fifth newest.
        assertTrue(texts(block).startsWith("1|Dan Miller|march 2024|Thank you for answering everyone's questions.|"));
        assertTrue(texts(block).endsWith("Fiona Reed|march 2024|Is there a pattern for a matching rabbit?|"));

        page.findViewById(R.id.all_comments_button).performClick();
        waitFor(() -> current(main) instanceof CommentsFragment);
        RecyclerView list = commentsList(main);
        // "All comments" opens the full list scrolled so position 4, the last of the block's five,
        // is the first visible row.
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 4);
        assertTrue(texts(list.getLayoutManager().findViewByPosition(4)).contains("Is there a pattern for a matching rabbit?"));
    }

    // ---- rules ----

    @Test
    public void commentTimesReadAsMinutesHoursAndDaysAgoThenAsADate() {
        // Seconds before now map to labels by whole units: 90 s gives 1 minute, 330 s (5.5 min)
        // gives 5 minutes, 210 min (3.5 h) gives 3 hours, and 60 h (2.5 days) gives 2 days. A date
        // further back shows as month and year.
        String[][] cases = {
                {now(20), "just now"}, {now(90), "1 minute ago"}, {now(330), "5 minutes ago"},
                {now(90 * 60), "1 hour ago"}, {now(210 * 60), "3 hours ago"}, {now(60 * 60 * 60), "2 days ago"},
                {"2024-03-03 09:00:00", "march 2024"}};
        // Adds ids 9100 to 9106 on topic 103, ordered from newest to oldest.
        for (int i = 0; i < cases.length; i++) addComment(9100 + i, 103, 1004, "Comment " + i, cases[i][0], 0);
        // Dated 5 s ago, the reply is the newest, so it takes position 0 and pushes the cases down
        // by one.
        addComment(9200, 103, 1004, "A reply", now(5), 1002);
        RecyclerView list = commentsList(openByPush(103));

        assertEquals("just now in reply to Ben Carter", time(list, 0));
        // Position i + 1 matches case i because the cases are listed newest first, as the list
        // orders them.
        for (int i = 0; i < cases.length; i++) assertEquals(cases[i][1], time(list, i + 1));
    }

    @Test
    public void scrollingUpLoadsTheOlderPageUntilTheTotalIsReached() {
        RecyclerView list = commentsList(openByPush(101));
        // 20 of 22 comments and a loading row (view type 0)
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(20));

        // Moving the finger down from y 20 to y 320 scrolls toward the older comments at the top,
        // where the loading row sits.
        drag(list, 20, 320);
        // all 22 and the end row (view type -1)
        waitFor(() -> list.getAdapter().getItemCount() == 22 + 1);
        assertEquals(-1, list.getAdapter().getItemViewType(22));
    }

    @Test
    public void aServerRefusalShowsItsErrorAndAddsNothing() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_home).performClick();
        RecyclerView list = openFromFeed(main);
        // the topic is closed to comments after the list was loaded
        topic(105).addProperty("readonly", 1);
        // The count is taken before sending, so a refused comment must leave it unchanged.
        int comments = server.state().getAsJsonArray("comments").size();

        ((EditText) main.findViewById(R.id.comments_send_panel_edit_text)).setText("Too late");
        main.findViewById(R.id.comments_send_panel_send_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Something went wrong. Please try again.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // The refused text must not appear in the list either.
        assertNull(row(list, "Too late"));
        assertEquals(comments, server.state().getAsJsonArray("comments").size());
    }

    /** The checks run in order, and only the first that fails shows its dialog. */
    @Test
    public void writingIsBlockedByTheFirstFailingPermissionCheck() {
        String[][] cases = {
                // signed in, email confirmed, topic read-only, community allowed, registered under 3 days ago: dialog
                {"false", "false", "1", "false", "true", "openAuthorizeScreen"},
                {"true", "false", "1", "false", "true", "showEmailNotConfirmedDialog"},
                {"true", "true", "1", "false", "true", "showReadOnlyDialog"},
                {"true", "true", "0", "false", "true", "showNotAllowDialog"},
                {"true", "true", "0", "true", "true", "showCommentsDisableDialog"},
                {"true", "true", "0", "true", "false", null}};
        // Each row passes the check that failed in the row above, so the expected dialog moves one
        // check further each time, and the last row passes them all.
        for (String[] c : cases) {
            List<String> shown = new ArrayList<>();
            CommentsViewModel viewModel = viewModel(shown, Map.of("hasUserId", c[0], "isEmailConfirmed", c[1],
                    "isAllowCommunity", c[3], "isUserRegLess3Days", c[4]));
            // Only readonly is set in the parsed entity, which is all the permission update reads
            // from it here.
            viewModel.updateCommentPermissions(new Gson().fromJson("{\"readonly\": " + c[2] + "}", EntityComment.class));
            // The input is to be disabled exactly when some dialog is expected.
            assertEquals(c[5] != null, viewModel.checkNeedDisableInputComment());
            assertEquals(c[5] == null ? List.of() : List.of(c[5]), shown);
            // the sign-in screen is shown instead; the field itself stays usable
            assertEquals(c[5] == null || c[0].equals("false"), viewModel.getInputEnabled());
        }
    }

    // ---- helpers ----

    /** Taps a "new comment" push for the topic while the app is closed. */
    private MainActivity openByPush(long topicId) {
        // The action comes from PushType, and the extras are strings, as a push payload delivers
        // them.
        Intent push = new Intent(PushType.ACTION_NEW_COMMENT.getAction(), null, app, MainActivity.class)
                .putExtra("type", "2").putExtra("topic_id", String.valueOf(topicId));
        // MainActivity is built directly with the push intent, without going through the splash
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // the push handler opens the comments after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The comment button of the feed's first row (topic 105). */
    private static RecyclerView openFromFeed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // Waits until the first row is laid out with its comment button before clicking it.
        waitFor(() -> feed.getChildCount() > 0 && feed.getChildAt(0).findViewById(R.id.topic_footer_comment_button) != null);
        feed.getChildAt(0).findViewById(R.id.topic_footer_comment_button).performClick();
        return commentsList(main);
    }

    /** The comments screen's list once it shows comments. */
    private static RecyclerView commentsList(MainActivity main) {
        waitFor(() -> current(main) instanceof CommentsFragment && current(main).getView() != null
                && ((RecyclerView) current(main).getView().findViewById(R.id.comments_recycler_view)).getChildCount() > 1);
        return current(main).getView().findViewById(R.id.comments_recycler_view);
    }

    /** Opens a comment's menu by tapping its row and picks an entry. */
    private static void choose(RecyclerView list, String rowText, String entry) {
        row(list, rowText).performClick();
        View menu = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((View) find(menu, entry).getParent()).performClick();
        // Idling runs the work the menu choice posts before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String time(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // findViewByPosition returns null for positions that are not laid out, so the scroll is
        // applied by idling first.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.item_comment_time)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A finger moving over the view from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        long start = SystemClock.uptimeMillis();
        // Down at x 100, ten moves spaced 10 ms apart, up at 120 ms. With fromY 300 and toY 20,
        // step 5 is at 300 + (−280) × 5 / 10 = 160.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, short enough to count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list (or the view outside lists) that shows the text, or null. */
    private static View row(View root, String text) {
        View found = find(root, text);
        // Climbs until the parent is the given root or a RecyclerView, giving the list item or the
        // child of root that holds the text. The climb also stops when the parent is not a View,
        // at the top of the window.
        while (found != null && found.getParent() != root && found.getParent() instanceof View parent && !(parent instanceof RecyclerView)) {
            found = parent;
        }
        return found;
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first shown TextView whose text, spanned or plain,
        // matches exactly.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Every text shown under the view. */
    private static String texts(View view) {
        if (view == null || !view.isShown()) return "";
        // An empty TextView adds nothing; any other shown text is followed by "|". A hidden view
        // drops its whole subtree.
        if (view instanceof TextView text) return text.getText().length() == 0 ? "" : text.getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup group) for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        return all.toString();
    }

    private static String now(long secondsAgo) {
        // Uses the same pattern as the dt strings stored in the server state, in the device's
        // local time.
        return LocalDateTime.now().minusSeconds(secondsAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private void addComment(long id, long topicId, long userId, String text, String dt, long toUserId) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("topic_id", topicId);
        c.addProperty("user_id", userId);
        c.addProperty("comment_text", text);
        c.addProperty("dt", dt);
        // Callers pass 0 for a comment that answers no one.
        c.addProperty("to_user_id", toUserId);
        // Empty arrays let the Agree and Report steps add to them.
        c.add("agreed_by", new JsonArray());
        c.add("complaints", new JsonArray());
        server.state().getAsJsonArray("comments").add(c);
    }

    private JsonObject lastComment() {
        JsonArray all = server.state().getAsJsonArray("comments");
        // The newest comment the server stored is the last entry of its array.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private JsonObject comment(long id) {
        for (JsonElement e : server.state().getAsJsonArray("comments")) {
            // Linear search over the server's comments; returns null when no entry has the id.
            if (e.getAsJsonObject().get("comment_id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject topic(long id) {
        for (JsonElement e : server.state().getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("topic_id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A view model whose user answers the checks as given; the navigator notes what it is asked to show. */
    private static CommentsViewModel viewModel(List<String> shown, Map<String, String> user) {
        UserConfirmation confirmation = (UserConfirmation) Proxy.newProxyInstance(UserConfirmation.class.getClassLoader(),
                new Class<?>[]{UserConfirmation.class}, (proxy, method, args) -> Boolean.valueOf(user.get(method.getName())));
        CommentsNavigator navigator = (CommentsNavigator) Proxy.newProxyInstance(CommentsNavigator.class.getClassLoader(),
                new Class<?>[]{CommentsNavigator.class}, (proxy, method, args) -> {
                    // Records every navigator call except the actions menu setup, so the list
                    // holds only dialogs and screens that were asked for.
                    if (!method.getName().equals("initCommentsActionsMenu")) shown.add(method.getName());
                    return null;
                });
        CommentsView view = (CommentsView) Proxy.newProxyInstance(CommentsView.class.getClassLoader(),
                new Class<?>[]{CommentsView.class}, (proxy, method, args) -> null);
        return new CommentsViewModel(view, navigator, new BaseCommentsModel(1, confirmation));
    }
}
