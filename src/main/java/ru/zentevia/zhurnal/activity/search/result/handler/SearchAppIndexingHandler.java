/*
 * Reports a search query as a view action to the Google App Indexing API. The constructor builds a
 * client and indexes the first query. Each performIndexing call connects, starts the action on the
 * search base URI with the query appended, and ends the action and disconnects once the start
 * result arrives.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SearchAppIndexingHandler {
	private static final String BASE_APP_URI_PREFIX =
			"android-app://ru.zentevia.zhurnal/zhurnal/www.shop.example/";
	private static final Uri BASE_APP_URI =
			Uri.parse(BASE_APP_URI_PREFIX + "search/");
	private final GoogleApiClient client;

	public SearchAppIndexingHandler(Activity activity, String query) {
		client = new GoogleApiClient.Builder(activity).addApi(AppIndex.API).build();

		performIndexing(query);
	}

	public void performIndexing(String query) {
		client.connect();
		final Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				query,
				BASE_APP_URI.buildUpon().appendPath(query).build()
		);
		PendingResult<Status> result = AppIndex.AppIndexApi.start(client, viewAction);
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(final Status status) {
				AppIndex.AppIndexApi.end(client, viewAction);
				client.disconnect();
			}
		});
	}
}
