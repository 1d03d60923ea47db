/*
 * Runs the first rating prompt for signed-in users once the stored shown-times count is 0 and
 * local usage thresholds are met. It then asks the server for permission, and only a positive
 * reply shows the dialog through AppRatingUtils. Before asking, it clears two usage conditions and
 * stamps the request time; a failed request or a refusal restores those conditions. The user's
 * button choice is reported back to the server, and a successful assess report turns off further
 * Play prompts.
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
import ru.zentevia.zhurnal.socials.SubscribeSocialGroup;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

/**
 * Первичное появление диалога в GooglePlay для авторизованных пользователей
 */
public class FirstRatingDialogHandler
{
    private RatingHandler ratingHandler;

    /**
     * Values sent as "rating": 5 when the user chooses to assess, 0 when they postpone or cancel.
     */
    private static final int ASSESS_MARK = 5;
    private static final int LATER_MARK = 0;

    /**
     * Сколько раз диалог уже должен быть показан, чтобы отобразить этот
     */
    private static final int SHOW_TIMES = 0;

    /**
     * Порядковый номер показа диалога.
     * Используется для взаимодействия с сервером
     */
    private static final int SHOW_NUMBER = 1;

    /**
     * True from the showDialog call until a button or cancel is handled. It stays true if the
     * dialog never appeared because the Activity was finishing, which lets
     * GooglePlayRatingHandler.refresh show it again.
     */
    private boolean mDialogIsShowing;


    public FirstRatingDialogHandler(RatingHandler ratingHandler)
    {
        this.ratingHandler = ratingHandler;
    }

    /**
     * Checks run from cheapest to costliest: the stored show count, then the local counters, then
     * the one-day gate on server requests.
     */
    public void checkDisplayConditions()
    {
        if (Rating.getGooglePlayShownTimes() != SHOW_TIMES)
            return;

        if (!canShow())
            return;

        if (AppRatingUtils.isAccessRatingAvailable())
        {
            // Clearing the favorites count and the fully-viewed flag makes canShow false on later
            // calls until recoveryDisplayConditionsByError restores them.
            clearDisplayConditions();
            // Stamped before sending, so checks made while the request is pending fail
            // isAccessRatingAvailable.
            Rating.saveLastRequestAccessTimeForGooglePlay(System.currentTimeMillis());
            getAppRatingAccess();
        }
    }

    private boolean canShow()
    {
        // Every threshold is strict; the minimum passing values are 3 app runs, 7 screens in
        // total, 3 favorites, 3 screens this session and one topic read to the end.
        return Settings.getAppRuns() > 2
                && Rating.getTotalScreensViewed() > 6
                && Rating.getCountTopicsInFavorites() > 2
                && Rating.getScreensViewedPerSession() > 2
                && Rating.isTopicHasBeenViewedCompletely();
    }

    private void getAppRatingAccess()
    {
        Bundle parameters = new Bundle();
        // SHOW_NUMBER 1 tells the server which prompt in the sequence this is.
        parameters.putInt("count", SHOW_NUMBER);

        ServerApi.request(parameters, new OnServerApiResponseListener<EntityAppRatingAccessData>()
        {
            @Override
            public void onResponse(EntityAppRatingAccessData entityAppRatingAccessData, ResponseType responseType)
            {
                // The response is dropped if the Activity is finishing, and the cleared conditions
                // are not restored in that case.
                if (ratingHandler.getActivity().isFinishing())
                    return;

                proceedAppRatingAccessCompleted(entityAppRatingAccessData);
            }

            @Override
            public void onError(ServerApiException e, String s)
            {
                // The stamp was set to now just before the request, so moving it back one day
                // makes isAccessRatingAvailable true on the next check, and the request is
                // retried.
                Rating.saveLastRequestAccessTimeForGooglePlay(
                        Rating.getLastRequestAccessTimeForGooglePlay() - AppRatingUtils.getOneDayMillis());
                recoveryDisplayConditionsByError();
            }
        });
    }

    private void proceedAppRatingAccessCompleted(EntityAppRatingAccessData appRatingAccessData)
    {
        // Branches in order: disabled server mode is stored and nothing more happens; existing
        // feedback turns Play prompts off. Otherwise the server's show count replaces the local
        // one, which decides whose SHOW_TIMES matches next.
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
            Rating.saveGooglePlayShownTimes(appRatingAccess.getShowCount());
            // Only show == 1 displays the dialog, after stamping the show time that the later
            // handlers measure their 7 days from; any other value restores the conditions.
            if (appRatingAccess.getShow() == 1)
            {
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
        Rating.clearCountTopicsInFavorites();
        Rating.clearTopicHasBeenViewedCompletely();
    }

    private void recoveryDisplayConditionsByError()
    {
        // 3 is the smallest count that passes the "> 2" favorites check in canShow.
        Rating.saveCountTopicsInFavorites(3);
        Rating.saveTopicHasBeenViewedCompletely();
    }

    public boolean isDialogShowing()
    {
        return mDialogIsShowing;
    }

    public void showDialog()
    {
        // 1000 ms, the same delay as AppRatingUtils.DELAY_MILLIS.
        showDialog(1000);
    }

    public void showDialog(long delayMillis)
    {
        // Set before posting, because the dialog appears only after the delay.
        mDialogIsShowing = true;

        AppRatingUtils.showDialog(this.ratingHandler.getActivity(), new AppRatingUtils.Listener()
        {
            @Override
            public void onCancelButtonClick()
            {
                mDialogIsShowing = false;

                appendAppRating(LATER_MARK);
            }

            @Override
            public void onAssessButtonClick()
            {
                // The assess path enables the subscribe dialog, reports 5, then opens the store
                // page.
                SubscribeSocialGroup.enableSubscribeDialogShowing(ratingHandler.getActivity());
                mDialogIsShowing = false;

                appendAppRating(ASSESS_MARK);
                AppRatingUtils.openAppPageInGooglePlay(ratingHandler.getActivity());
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

                // Only a successful assess report stops further Play prompts; a postpone mark
                // leaves them enabled, and errors are ignored.
                if (rating == ASSESS_MARK)
                    Rating.saveCanShowForGooglePlay(false);
            }

            @Override
            public void onError(ServerApiException e, String s)
            {
            }
        });
    }
}
