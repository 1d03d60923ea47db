/*
 * Reports a view of the publications page to the Google App Indexing API as soon as an instance is
 * constructed. The constructor builds a client with only the AppIndex API and then runs the
 * indexing. The indexing connects the client and starts a view action titled from a string
 * resource. When the start result arrives, it ends that same action and disconnects.
 */
package ru.zentevia.zhurnal.activity.publications;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import ru.zentevia.zhurnal.R;

public class PublicationAppIndexingHandler {


    private static final String               BASE_APP_URI_PREFIX = "android-app://ru.zentevia.zhurnal/zhurnal/www.crafts-market.example/";
    /**
     * The URI is the prefix plus "publications/", and buildUpon().build() later yields an equal
     * URI.
     */
    private static final Uri                  BASE_APP_URI        = Uri.parse(BASE_APP_URI_PREFIX + "publications/");
    private final        GoogleApiClient      client;
    private final        Activity   owner;

    public PublicationAppIndexingHandler(Activity owner) {
        this.owner = owner;
        client = new GoogleApiClient.Builder(owner).addApi(AppIndex.API).build();
        performIndexing();
    }


    private void performIndexing() {
        client.connect();
        Uri uri = BASE_APP_URI.buildUpon().build();
        final Action viewAction = Action.newAction(Action.TYPE_VIEW,
                                                   owner.getString(R.string.app_indexing_publications_page),
                                                   uri);
        AppIndex.AppIndexApi.start(client, viewAction).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // End runs inside the start callback, so it follows start for the same Action
                // object; disconnect comes last because end is still given the client.
                AppIndex.AppIndexApi.end(client, viewAction);

                client.disconnect();
            }
        });
    }
}
