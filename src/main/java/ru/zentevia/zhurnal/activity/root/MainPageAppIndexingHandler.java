/*
 * Reports the main page to Google App Indexing as one view action. performIndexing builds a
 * handler that is not kept, and its constructor does all the work: it connects a GoogleApiClient
 * with the AppIndex API and starts a view action for the main-page app URI, titled from a string
 * resource. When start reports a Status, the callback ends the action and disconnects the client.
 */
package ru.zentevia.zhurnal.activity.root;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import ru.zentevia.zhurnal.R;

public class MainPageAppIndexingHandler {

    private static final Uri BASE_APP_URI = Uri.parse(
            "android-app://ru.zentevia.zhurnal/zhurnal/www.handmade-shop.example/main/"
    );
    private static final String BASE_APP_URI_PREFIX
            = "android-app://ru.zentevia.zhurnal/zhurnal/www.handmade-shop.example/";

    private MainPageAppIndexingHandler(final Context context){
        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(AppIndex.API)
                .build();
        client.connect();

        // buildUpon().build() with no changes produces a Uri equal to the base one.
        final Uri appUri = BASE_APP_URI.buildUpon().build();

        final Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                context.getString(R.string.app_indexing_main_page),
                appUri
        );

        PendingResult<Status> resultPending = AppIndex.AppIndexApi.start(client, viewAction);
        // The action is ended whatever the status says, and the client is disconnected in the same
        // callback, so nothing stays connected afterwards.
        resultPending.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                AppIndex.AppIndexApi.end(client, viewAction);
                client.disconnect();
            }
        });
    }

    public static void performIndexing(Context context){
        // Returns at once; indexing finishes asynchronously in the result callback.
        new MainPageAppIndexingHandler(context);
    }
}
