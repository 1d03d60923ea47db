/*
 * Reports one topic view to Google App Indexing. It builds a client for the AppIndex API and a
 * deep link made from a fixed prefix plus the topic id, for example id 42 gives ".../topic/42". It
 * starts a schema.org view action with the topic title. When the start result arrives, the
 * callback ends the action and disconnects the client.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class TopicPageAppIndexingHandler {

    private static final String BASE_APP_URI_PREFIX = "android-app://ru.zentevia.zhurnal/zhurnal/www.crafts-market.example/";
    private static final Uri BASE_APP_URI = Uri.parse(BASE_APP_URI_PREFIX + "topic/");

    public static void performIndexing(Activity activity, long id, String title) {
        // Each call builds and connects its own client, which the result callback disconnects.
        final GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(AppIndex.API).build();
        client.connect();
        final Uri BASE_APP_URI_WITH_ID = BASE_APP_URI.buildUpon().appendPath(String.valueOf(id)).build();
        final Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                title,
                BASE_APP_URI_WITH_ID
        );
        // The indexing session is closed as soon as it has been started
        AppIndex.AppIndexApi.start(client, viewAction).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                AppIndex.AppIndexApi.end(client, viewAction);
                client.disconnect();
            }
        });
    }

}
