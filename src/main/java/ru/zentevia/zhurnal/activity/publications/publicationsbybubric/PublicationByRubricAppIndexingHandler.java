/*
 * Reports view actions to Google App Indexing, first for a rubric screen and then, if asked, for a
 * single creativity within that rubric. The constructor builds the client and indexes the rubric
 * at once, and performRubricCreativityIndexing can be called afterwards. Each indexing connects
 * the shared client, starts an action on a URI made from the base prefix plus a formatted path,
 * and ends the action and disconnects once the result callback fires. A rubric id of 0 turns off
 * both kinds of indexing.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import ru.zentevia.zhurnal.R;

public class PublicationByRubricAppIndexingHandler {

    private final Activity owner;
    private final GoogleApiClient client;
    private final long rubricId;
    private final String rubricTitle;

    private static final String BASE_APP_URI_PREFIX = "android-app://ru.zentevia.zhurnal/zhurnal/www.crafts.example/";
    /**
     * Every indexed URI is built on this base, with one formatted path segment added per action.
     */
    private static final Uri BASE_APP_URI_SHOP = Uri.parse(BASE_APP_URI_PREFIX + "publications/");

    public PublicationByRubricAppIndexingHandler(Activity activity, long rubricId, String rubricTitle) {
        this.owner = activity;
        this.rubricId = rubricId;
        this.rubricTitle = rubricTitle;
        // Only the AppIndex API is added; the client stays unconnected until an indexing call
        // needs it.
        client = new GoogleApiClient.Builder(owner).addApi(AppIndex.API).build();
        performIndexing();
    }

    private void performIndexing() {
        // An id of 0 means there is no rubric to index, so the client is never connected.
        if (rubricId == 0) return;
        client.connect();
        String pathForIndex = owner.getString(R.string.app_indexing_publications_rubric_pattern, String.valueOf(this.rubricId));

        // appendPath encodes the formatted string and adds it as one segment.
        Uri APP_URI = BASE_APP_URI_SHOP.buildUpon().appendPath(pathForIndex).build();
        final Action indexAction = Action.newAction("http://schema.org/ViewAction",
                owner.getString(R.string.app_indexing_publications_rubric, rubricTitle), APP_URI);
        PendingResult<Status> pendingResult = AppIndex.AppIndexApi.start(client, indexAction);
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The action is ended and the client disconnected whatever the status, so every
                // start is paired with an end.
                AppIndex.AppIndexApi.end(client, indexAction);
                client.disconnect();
            }
        });

    }

    public void performRubricCreativityIndexing(final long creativityId, String rubricCreativityTitle) {
        if (rubricId == 0) return;
        // An empty title skips indexing and leaves the client unconnected. A null title throws
        // NullPointerException here.
        if (!rubricCreativityTitle.isEmpty()) {
            client.connect();
            // The path pattern takes the rubric id and then the creativity id, both as decimal
            // strings.
            String pathForIndex = owner.getString(R.string.app_indexing_publications_creativity_rubric_pattern, String.valueOf(this.rubricId), String.valueOf(creativityId));
            Uri APP_URI = BASE_APP_URI_SHOP.buildUpon().appendPath(pathForIndex).build();
            final Action indexAction = Action.newAction("http://schema.org/ViewAction",
                    owner.getString(R.string.app_indexing_publications_creativity_rubric, rubricTitle, rubricCreativityTitle), APP_URI);
            PendingResult<Status> pendingResult = AppIndex.AppIndexApi.start(client, indexAction);
            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    AppIndex.AppIndexApi.end(client, indexAction);
                    client.disconnect();
                }
            });
        }
    }
}
