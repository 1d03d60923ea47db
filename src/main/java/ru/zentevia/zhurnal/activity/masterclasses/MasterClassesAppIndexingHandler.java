/*
 * Reports master-class pages to Google App Indexing as schema.org view actions. Construction
 * indexes the list root at once, and performRubricIndexing indexes one rubric below it. Each call
 * builds and connects its own GoogleApiClient and starts the view action. In the start result
 * callback it ends the action and disconnects, so no client is kept between calls.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import ru.zentevia.zhurnal.R;

public class MasterClassesAppIndexingHandler {

    private static final String BASE_APP_URI_PREFIX = "android-app://ru.zentevia.zhurnal/zhurnal/www.handmade-journal.example/";

    /**
     * Root of every indexed URI; rubric URIs add the rubric id as one more path segment.
     */
    private static final Uri BASE_APP_URI = Uri.parse(BASE_APP_URI_PREFIX + "masterclasses/");

    private final Fragment owner;

    public MasterClassesAppIndexingHandler(Fragment owner) {
        this.owner = owner;
        // Runs during construction, so the owner fragment must already have a context and
        // resources for getString.
        performIndexing();
    }

    private GoogleApiClient getClient() {
        return new GoogleApiClient.Builder(getContext()).addApi(AppIndex.API).build();
    }

    private Context getContext() {
        return owner.getContext();
    }

    private void performIndexing() {

        GoogleApiClient client = getClient();
        client.connect();

        // No segments are appended, so this is the root URI itself.
        Uri url = BASE_APP_URI.buildUpon().build();

        Action viewAction =
                Action.newAction(
                        "http://schema.org/ViewAction",
                        owner.getString(R.string.app_indexing_masterclasses_page),
                        url);

        AppIndex.AppIndexApi.start(client, viewAction)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // The action is ended as soon as start reports, whatever the status, and
                        // the client is then disconnected.
                        AppIndex.AppIndexApi.end(client, viewAction);
                        client.disconnect();
                    }
                });
    }

    public void performRubricIndexing(long rubricId, String title) {
        // Skips an empty title or a zero id; title must be non-null because isEmpty is called on
        // it.
        if (!title.isEmpty() && rubricId != 0) {

            GoogleApiClient client = getClient();
            client.connect();

            // For rubric id 42 the URI gains a final segment 42 after masterclasses/.
            Uri url = BASE_APP_URI.buildUpon().appendPath(String.valueOf(rubricId)).build();

            // The rubric title is formatted into the rubric page label resource.
            Action viewAction =
                    Action.newAction(
                            "http://schema.org/ViewAction",
                            owner.getString(R.string.app_indexing_masterclasses_rubric, title),
                            url);

            AppIndex.AppIndexApi.start(client, viewAction)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            AppIndex.AppIndexApi.end(client, viewAction);
                            client.disconnect();
                        }
                    });

        }
    }

}
