/*
 * Decides when to ask a user to rate the app in the store, asks the server whether the prompt may
 * appear, shows it and reports the answer. checkDisplayConditions checks local counters and the
 * AppRatingUtils timing check, clears the topic-viewed flag, stamps the request time and calls
 * getAppRatingAccess. The reply either disables the mode, blocks further prompts, or saves the
 * server's show count and then shows the dialog or restores the flag. Either dialog button sends a
 * mark to the server, and a successful send turns prompting off.
 */
package ru.zentevia.zhurnal.rateapp.googleplay;

import android.os.Bundle;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.rateapp.RatingHandler;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppRatingAccess;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppRatingAccessData;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppendAppRatingData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class UnauthorizedUserRatingDialogHandler {

    /**
     * Set true as soon as showDialog starts, before any delay, and set false when either dialog
     * button is pressed.
     */
    private boolean mDialogIsShowing;

    private RatingHandler ratingHandler;

    public UnauthorizedUserRatingDialogHandler(RatingHandler ratingHandler) {
        this.ratingHandler = ratingHandler;
    }




    /**
     * checkDisplayConditions only goes on while the stored shown count equals SHOW_TIMES;
     * SHOW_NUMBER is the getShow value that shows the dialog, and LATER_MARK and ASSESS_MARK are
     * the marks sent for the cancel and assess buttons.
     */
    private static final int SHOW_TIMES  = 0;
    private static final int LATER_MARK = 0;
    private static final int SHOW_NUMBER = 1;
    private static final int ASSESS_MARK = 5;


    /**
     * All four must hold, and each comparison is strict: for example, 3 app runs passes but 2
     * fails, and 7 total screens passes but 6 fails.
     */
    private boolean canShow() {
        return
                Settings.getAppRuns() > 2 &&
                Rating.getTotalScreensViewed() > 6 &&
                Rating.getScreensViewedPerSession() > 2 &&
                Rating.isTopicHasBeenViewedCompletely();
    }


    public void checkDisplayConditions() {
        // Any stored count other than zero stops here; the count is written from the server's
        // reply in proceedAppRatingAccessCompleted.
        if(Rating.getGooglePlayShownTimes() != SHOW_TIMES) {
            return;
        }

        if(canShow() && AppRatingUtils.isAccessRatingAvailable()) {
            // Clearing the topic flag makes canShow fail on later calls while this request is
            // pending; the flag is set again on error or when the server declines to show.
            clearDisplayConditions();

            // Saved before the request, so the error path can move this same value back by a day.
            Rating.saveLastRequestAccessTimeForGooglePlay(System.currentTimeMillis());

            getAppRatingAccess();
        }
    }

    private void getAppRatingAccess() {
        Bundle params = new Bundle();

        params.putInt("count", 1);

        ServerApi.request(params, new OnServerApiResponseListener<EntityAppRatingAccessData>() {
            @Override
            public void onResponse(EntityAppRatingAccessData data, ResponseType responseType) {
                // A reply that arrives while the activity is finishing is dropped, and the topic
                // flag then stays cleared.
                if(ratingHandler.getActivity().isFinishing()) return;

                proceedAppRatingAccessCompleted(data);

            }

            @Override
            public void onError(ServerApiException e, String errorMessage) {
                // Shift the last request time back by a day so the access request can be repeated
                Rating.saveLastRequestAccessTimeForGooglePlay(
                        Rating.getLastRequestAccessTimeForGooglePlay() - AppRatingUtils.getOneDayMillis());
                // Restores the topic flag cleared before the request so canShow can pass again.
                recoveryDisplayConditionsByError();
            }
        });
    }

    private void proceedAppRatingAccessCompleted(final EntityAppRatingAccessData result) {
        EntityAppRatingAccess entityAppRatingAccess = result.getEntityAppRatingAccess();

        // The checks run in order: server mode off, then existing feedback, and only then the show
        // count and show decision.
        if(!entityAppRatingAccess.isGooglePlayModeEnable()) {
            Rating.saveGooglePlayModeEnableOnServer(false);
            return;
        }

        if(entityAppRatingAccess.hasFeedback()) {
            Rating.saveCanShowForGooglePlay(false);
            return;
        }

        // Saved before the show decision, so a nonzero count from the server blocks later checks
        // even when no dialog is shown now.
        Rating.saveGooglePlayShownTimes(entityAppRatingAccess.getShowCount());

        if(entityAppRatingAccess.getShow() == SHOW_NUMBER) {
            // Сохраняем метку времени последнего показа, перед показом диалога
            Rating.saveLastShowGooglePlay(System.currentTimeMillis());
            showDialog();
        } else {
            // Any getShow value other than SHOW_NUMBER restores the topic flag without showing
            // anything.
            recoveryDisplayConditionsByError();
        }
    }


    private void clearDisplayConditions() {
        Rating.clearTopicHasBeenViewedCompletely();
    }

    private void recoveryDisplayConditionsByError() {
        Rating.saveTopicHasBeenViewedCompletely();
    }


    public boolean isDialogShowing() {
        return mDialogIsShowing;
    }

    public void showDialog() {
        // Uses a default delay of 1000 ms, which is passed on to AppRatingUtils.showLastDialog.
        showDialog(1000);
    }

    public void showDialog(long delay) {
        mDialogIsShowing = true;

        AppRatingUtils.showLastDialog(ratingHandler.getActivity(), new AppRatingUtils.Listener() {
            @Override
            public void onCancelButtonClick() {
                mDialogIsShowing = false;
                appendAppRating(LATER_MARK);
            }
            @Override
            public void onAssessButtonClick() {
                mDialogIsShowing = false;
                appendAppRating(ASSESS_MARK);
                // The mark is sent before the store page opens, and the request's reply is not
                // awaited.
                AppRatingUtils.openAppPageInGooglePlay(ratingHandler.getActivity());
            }
        }, delay);
    }

    private void appendAppRating(int rating) {
        Bundle params = new Bundle();

        params.putInt("rating", rating);

        ServerApi.request(params, new OnServerApiResponseListener<EntityAppendAppRatingData>() {
            @Override
            public void onResponse(EntityAppendAppRatingData data, ResponseType responseType) {
                if(ratingHandler.getActivity().isFinishing()) return;

                // Any successful reply turns prompting off, whichever mark was sent; errors leave
                // the stored flag as it was.
                Rating.saveCanShowForGooglePlay(false);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) { }
        });
    }

}
