/*
 * Decides when to ask the server about the +1 prompt, shows it, and records the user's answer.
 * checkConditionForShow checks local thresholds and the one-day spacing, stamps the request time
 * and asks the server, and proceedAccessResponse then picks one outcome. The dialog listener maps
 * a +1 to mark 5 and a cancel to mark 0, posts the mark with type "gplus", and a successful post
 * turns off further prompts. refresh shows the dialog again at once if it is still marked as
 * showing.
 */
package ru.zentevia.zhurnal.rateapp.googleplus;

import android.os.Bundle;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.rateapp.RatingHandler;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppGooglePlusAccess;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppGooglePlusAccessData;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppendGooglePlusRatingData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

class GooglePlusRatingDialogHandler {
    private static final int MARK_PLUS_ONE_ADDED = 5;
    private static final int MARK_PLUS_ONE_DECLINED = 0;
    private GooglePlusRatingDialog dialog;

    protected GooglePlusRatingDialogHandler(RatingHandler ratingHandler) {
        dialog = new GooglePlusRatingDialog(ratingHandler, new GooglePlusRatingDialog.Listener() {
            @Override
            public void onPlusOne() {
                appendGooglePlusRating(MARK_PLUS_ONE_ADDED);
            }

            @Override
            public void onCancel() {
                appendGooglePlusRating(MARK_PLUS_ONE_DECLINED);
            }
        });
    }

    protected void checkConditionForShow() {
        // Needs at least 4 app runs and 3 screens this session; for example, 3 runs returns here.
        if(Settings.getAppRuns() < 4) return;
        if(Rating.getScreensViewedPerSession() < 3) return;
        if(!GooglePlusRatingUtils.isAccessGooglePlusRatingAvailable()) return;

        // Stamped before the request and left alone by the empty onError, so a failed request also
        // waits a full day before the next try.
        Rating.saveLastRequestAccessTimeForGooglePlus(System.currentTimeMillis());

        getAccessForShowGooglePlusRatingDialog();
    }

    private void getAccessForShowGooglePlusRatingDialog() {
        final Bundle params = new Bundle();

        ServerApi.request(params, new OnServerApiResponseListener<EntityAppGooglePlusAccessData>() {
            @Override
            public void onResponse(EntityAppGooglePlusAccessData data, ResponseType responseType) {
                proceedAccessResponse(data);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) { }
        });
    }

    private void proceedAccessResponse(EntityAppGooglePlusAccessData data) {
        EntityAppGooglePlusAccess googlePlusAccess = data.getData();

        // Order matters: an already-shown answer wins over a disabled mode, and when canShow is
        // false nothing is stored or shown.
        if(googlePlusAccess.isGooglePlusRatingDialogWasShown()) {
            Rating.saveCanShowForGooglePlus(false);

        } else if(!googlePlusAccess.isGooglePlusRatingEnable()) {
            Rating.saveGooglePlusModeEnableOnServer(false);

        } else if(googlePlusAccess.canShow()) {
            dialog.show();
        }
    }

    private void appendGooglePlusRating(int rating) {
        final Bundle params = new Bundle();

        params.putInt("rating", rating);
        params.putString("type", "gplus");

        ServerApi.request(params, new OnServerApiResponseListener<EntityAppendGooglePlusRatingData>() {
            @Override
            public void onResponse(EntityAppendGooglePlusRatingData data, ResponseType responseType) {
                // A successful post of either mark stops further prompts.
                Rating.saveCanShowForGooglePlus(false);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) {
            }
        });
    }

    public void refresh() {
        // show(0) posts a new build with no delay; when the flag is false nothing happens.
        if(dialog.isDialogShowing()) {
            dialog.show(0);
        }
    }
}
