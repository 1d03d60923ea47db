package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google App Indexing's AppIndexApi (play-services-appindexing is not served). It keeps
 * the actions started and not yet ended in memory; nothing is sent. Results are delivered on the
 * main looper.
 */
public final class AppIndexApi {
    private final List<Action> started = new ArrayList<>();

    AppIndexApi() {
    }

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        started.add(action);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        started.remove(action);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
