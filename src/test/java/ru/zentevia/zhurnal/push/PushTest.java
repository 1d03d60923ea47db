/*
 * Push handling is tested by handing data messages and a new token straight to FcmListenerService.
 * The tests then check the notifications it posts, the screen a tap opens and the device tokens
 * the server keeps. Within a test, posted notifications stay in the shadow NotificationManager, so
 * each receive call returns everything posted so far, not just the latest.
 */
package ru.zentevia.zhurnal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;


import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.menu.MenuFragment;
import ru.zentevia.zhurnal.activity.root.RootFragment;

public class PushTest extends AppTest {

    /** The push host hands the service a data message; the service shows it five seconds later. */
    private List<Notification> receive(String type, String topicId) {
        Bundle data = new Bundle();
        // type is left out of the bundle when null so a message without one can be tested; title,
        // subTitle and topic_id are always set.
        if (type != null) data.putString("type", type);
        data.putString("title", "New comment");
        data.putString("subTitle", "Clara answered on your topic");
        data.putString("topic_id", topicId);
        // A new service instance is built and created for each call before the message is
        // delivered.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newCommentPushOpensTheTopicsComments() {
        // Type 2 with topic 102 must produce exactly one notification, carrying the bundle's title
        // and subTitle.
        List<Notification> shown = receive("2", "102");
        assertEquals(1, shown.size());
        assertEquals("New comment", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Clara answered on your topic", shadowOf(shown.get(0)).getContentText().toString());

        // a tap starts the app on the topic's comments
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup().get();
        waitWithClock(() -> current(main) instanceof CommentsFragment
                && shows(current(main).getView(), "A five millimetre lobster clasp works well."));
    }

    @Test
    public void longAbsencePushReturnsToTheMainPageAndUnknownPushesAreDropped() {
        // These three must post nothing and must run first: receive returns every notification so
        // far, so get(0) below is the type 3 one only because none came before it.
        assertTrue(receive("9", "102").isEmpty());
        assertTrue(receive(null, "102").isEmpty());
        assertTrue(receive("comment", "102").isEmpty());

        Intent tap = shadowOf(receive("3", "0").get(0).contentIntent).getSavedIntent();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = running.get();
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitWithClock(() -> current(main) instanceof MenuFragment);
        // The tap reaches an activity already open on the menu through newIntent, so the test
        // shows it switches back to RootFragment rather than merely starting there.
        running.newIntent(tap);
        waitWithClock(() -> current(main) instanceof RootFragment);
    }

    @Test
    public void newTokenReplacesTheOldOneOnTheServer() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        // The second user record holds DEVICE_TOKEN after this sign-in; the later checks read this
        // same array object from the server state.
        JsonArray tokens = server.state().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("device_tokens");
        assertTrue(tokens.contains(new JsonPrimitive(DEVICE_TOKEN)));
        // the push host hands the service the token it issued in place of the old one
        Robolectric.buildService(FcmListenerService.class).create().get().onNewToken("device-token-2");
        waitFor(() -> tokens.contains(new JsonPrimitive("device-token-2")));
        // The new token must be present and the old one gone, so it replaces the old one instead
        // of being added beside it.
        assertFalse(tokens.contains(new JsonPrimitive(DEVICE_TOKEN)));
    }
}
