/*
 * Runs the second rating prompt for signed-in users when the stored shown-times count is 1. It
 * also needs at least 8 whole days since the last show, the user-comment flag and more than two
 * screens this session. The request flow matches the first prompt: clear the flag, stamp the
 * request time and ask the server with count 2. The dialog shows only on a positive reply; an
 * error or a refusal restores the flag. The user's choice is reported as mark 5 or 0, and a
 * successful assess report turns further Play prompts off.
 */
package ru.zentevia.zhurnal.rateapp.googleplay;

import android.os.Bundle;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.rateapp.RatingHandler;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppRatingAccess;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppRatingAccessData;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppendAppRatingData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.socials.SubscribeSocialGroup;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class SecondRatingDialogHandler
{
    private RatingHandler ratingHandler;

    private static final int ASSESS_MARK = 5;
    private static final int LATER_MARK = 0;

    /**
     * Сколько раз диалог уже должен быть показан, чтобы отобразить этот
     */
    private static final int SHOW_TIMES = 1;

    /**
     * Порядковый номер показа диалога.
     * Используется для взаимодействия с сервером
     */
    private static final int SHOW_NUMBER = 2;

    /**
     * Сколько суток должно пройти после последнего отображения диалога.
     */
    private static final int TOTAL_DAYS_AFTER_SHOW = 7;

    /**
     * Set when showDialog posts the dialog and cleared by either button or a cancel. It stays set
     * if the Activity was finishing when the delay expired, so GooglePlayRatingHandler.refresh
     * shows the dialog again.
     */
    private boolean mDialogIsShowing;


    public SecondRatingDialogHandler(RatingHandler ratingHandler)
    {
        this.ratingHandler = ratingHandler;
    }

    public void checkDisplayConditions()
    {
        if (Rating.getGooglePlayShownTimes() != SHOW_TIMES)
            return;


        if (!canShow())
            return;

        // The one-day gate is shared with the other handlers through the same persisted request
        // time.
        if (AppRatingUtils.isAccessRatingAvailable())
        {
            // Clearing the comment flag makes canShow false until recoveryDisplayConditionsByError
            // sets it again.
            clearDisplayConditions();
            // Stamped before the request, so checks made meanwhile fail the one-day gate.
            Rating.saveLastRequestAccessTimeForGooglePlay(System.currentTimeMillis());
            getAppRatingAccess();
        }
    }

    private boolean canShow()
    {
        // getTotalDaysAfterShow truncates, so "> 7" passes at 8 days 1 hour after
        // saveLastShowGooglePlay but fails at 7 days 23 hours.
        return AppRatingUtils.getTotalDaysAfterShow() > TOTAL_DAYS_AFTER_SHOW
                && Rating.isUserAppendComment()
                && Rating.getScreensViewedPerSession() > 2;
    }

    private void getAppRatingAccess()
    {
        Bundle parameters = new Bundle();
        // Sequence number 2 is sent as "count".
        parameters.putInt("count", SHOW_NUMBER);

        ServerApi.request(parameters, new OnServerApiResponseListener<EntityAppRatingAccessData>()
        {
            @Override
            public void onResponse(EntityAppRatingAccessData entityAppRatingAccessData, ResponseType responseType)
            {
                // A finishing Activity drops the response without restoring the comment flag.
                if (ratingHandler.getActivity().isFinishing())
                    return;

                proceedAppRatingAccessCompleted(entityAppRatingAccessData);
            }

            @Override
            public void onError(ServerApiException e, String s)
            {
                // Moves the stamp back one day, so the next check passes the gate and retries the
                // request.
                Rating.saveLastRequestAccessTimeForGooglePlay(
                        Rating.getLastRequestAccessTimeForGooglePlay() - AppRatingUtils.getOneDayMillis());
                recoveryDisplayConditionsByError();
            }
        });
    }

    private void proceedAppRatingAccessCompleted(EntityAppRatingAccessData appRatingAccessData)
    {
        // Handled the same way as the first prompt: disabled server mode is stored, existing
        // feedback turns prompts off, otherwise the server's show count is adopted.
        EntityAppRatingAccess appRatingAccess = appRatingAccessData.getEntityAppRatingAccess();
        if (!appRatingAccess.isGooglePlayModeEnable())
        {
            Rating.saveGooglePlayModeEnableOnServer(false);
        }
        else if (appRatingAccess.hasFeedback())
        {
            Rating.saveCanShowForGooglePlay(false);
        }
        else
        {
            // The server's count replaces the local one; once it is anything other than 1, this
            // handler no longer matches on later checks.
            Rating.saveGooglePlayShownTimes(appRatingAccess.getShowCount());
            if (appRatingAccess.getShow() == 1)
            {
                // The new show time restarts the 7-day wait that the third prompt checks.
                Rating.saveLastShowGooglePlay(System.currentTimeMillis());
                showDialog();
            }
            else
            {
                recoveryDisplayConditionsByError();
            }
        }
    }

    private void clearDisplayConditions()
    {
        Rating.clearUserAppendComment();
    }

    private void recoveryDisplayConditionsByError()
    {
        Rating.saveUserAppendComment();
    }

    public boolean isDialogShowing()
    {
        return mDialogIsShowing;
    }

    public void showDialog()
    {
        showDialog(1000);
    }

    public void showDialog(long delayMillis)
    {
        mDialogIsShowing = true;

        AppRatingUtils.showDialog(this.ratingHandler.getActivity(), new AppRatingUtils.Listener()
        {
            @Override
            public void onCancelButtonClick()
            {
                // Cancel, back press and an outside tap all end here and report mark 0.
                appendAppRating(LATER_MARK);
                mDialogIsShowing = false;
            }

            @Override
            public void onAssessButtonClick()
            {
                // The assess path enables the subscribe dialog, reports 5, then opens the store
                // page.
                SubscribeSocialGroup.enableSubscribeDialogShowing(ratingHandler.getActivity());

                appendAppRating(ASSESS_MARK);
                AppRatingUtils.openAppPageInGooglePlay(ratingHandler.getActivity());
                mDialogIsShowing = false;
            }
        }, delayMillis);
    }

    private void appendAppRating(final int rating)
    {
        Bundle parameters = new Bundle();
        parameters.putInt("rating", rating);

        ServerApi.request(parameters, new OnServerApiResponseListener<EntityAppendAppRatingData>()
        {
            @Override
            public void onResponse(EntityAppendAppRatingData entityAppendAppRatingData, ResponseType responseType)
            {
                if (ratingHandler.getActivity().isFinishing())
                    return;

                // Only a successful assess report disables further Play prompts; errors are
                // ignored, so a failed report leaves prompts enabled.
                if (rating == ASSESS_MARK)
                    Rating.saveCanShowForGooglePlay(false);
            }

            @Override
            public void onError(ServerApiException e, String s) { }
        });
    }
}
