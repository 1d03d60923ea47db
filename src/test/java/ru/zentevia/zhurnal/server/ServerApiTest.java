/*
 * Calls ServerApi.request directly with a Bundle and a listener, and checks what reaches the
 * listener: a parsed entity with NETWORK or CACHE, or an exception code with a message. Recorder
 * appends two entries per callback to received, so each reply adds two items and they are read in
 * pairs at 0/1 and 2/3. The second request in each test runs after server.stop(), which shows the
 * path taken when the server is unreachable.
 */
package ru.zentevia.zhurnal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.server.entities.EntityDefaultData;
import ru.zentevia.zhurnal.server.entities.favorite.EntityFavoriteTopicsData;
import ru.zentevia.zhurnal.server.entities.publications.EntityPublicationRubricsData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class ServerApiTest extends AppTest {

    /**
     * Shared by every Recorder in the test. Both callbacks add exactly two items, so a size of 2 ×
     * n means n replies arrived.
     */
    private final List<Object> received = new ArrayList<>();

    /** Records what the listener is handed; a subclass names the entity, which the listener parses. */
    private abstract class Recorder<T extends EntityDefaultData> extends OnServerApiResponseListener<T> {
        @Override
        public void onResponse(T data, ResponseType type) {
            received.add(data);
            received.add(type);
        }

        @Override
        public void onError(ServerApiException e, String message) {
            received.add(e);
            received.add(message);
        }
    }

    /**
     * Empty subclasses fix the type argument, which tells the listener which entity to parse into.
     */
    private class Rubrics extends Recorder<EntityPublicationRubricsData> {
    }

    private class Favorites extends Recorder<EntityFavoriteTopicsData> {
    }

    private static Bundle publications() {
        // The same content for both requests, so the second one can be served from what the first
        // cached.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        return bundle;
    }

    @Test
    public void repliesAreParsedAndServedFromTheCacheWithinTheThreshold() {
        ServerApi.request(publications(), new Rubrics());
        waitFor(() -> received.size() == 2);
        EntityPublicationRubricsData rubrics = (EntityPublicationRubricsData) received.get(0);
        assertFalse(rubrics.getRubrics().isEmpty());
        assertEquals(ResponseType.NETWORK, received.get(1));

        server.stop();
        ServerApi.request(publications(), new Rubrics());
        waitFor(() -> received.size() == 4);
        // The cached copy must carry the same first rubric title as the network reply.
        assertEquals(rubrics.getRubrics().get(0).getTitle(),
                ((EntityPublicationRubricsData) received.get(2)).getRubrics().get(0).getTitle());
        assertEquals(ResponseType.CACHE, received.get(3));
    }

    @Test
    public void errorCodesAndAnUnreachableServerGoToTheListener() {
        // favourites need a session; the stand-in answers with the auth error code
        ServerApi.request(new Bundle(), new Favorites());
        waitFor(() -> received.size() == 2);
        assertEquals(ServerApiException.API_RESPONSE_EXCEPTION, received.get(0));
        // The second item of the error pair is the server's error code, passed on as a string.
        assertEquals("5", received.get(1));

        server.stop();
        ServerApi.request(new Bundle(), new Favorites());
        waitFor(() -> received.size() == 4);
        // With the server stopped the code is INTERNAL_USER_EXCEPTION; the message is not checked.
        assertEquals(ServerApiException.INTERNAL_USER_EXCEPTION, received.get(2));
    }
}
