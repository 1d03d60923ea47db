/*
 * Seeds a signed-in user whose session the test server does not know, along with a saved search.
 * It then starts the app and checks that the user id, the name and the search history are all
 * cleared.
 */
package ru.zentevia.zhurnal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;
import ru.zentevia.zhurnal.persisted.User;

public class LogoutTest extends AppTest {

    @Test
    public void aSessionTheStandInNoLongerKnowsSignsTheAppOut() {
        User.saveSessionId("sess-expired");
        User.saveUserId(1001);
        User.saveName("Anna Weaver");
        JournalSearchDatabase.add("knitted toys", System.currentTimeMillis());

        startApp();
        // The sign-out follows a server reply, so it is awaited instead of checked at once.
        waitFor(() -> !User.hasUserId());
        assertEquals("", User.getName());
        assertTrue(JournalSearchDatabase.getAll().isEmpty());
    }
}
