/*
 * Runs the third and final rating prompt for signed-in users when the stored shown-times count is
 * 2. It also needs more than 7 whole days since the last show, the agreed-to-comment flag and more
 * than two screens this session. It clears that flag, stamps the request time and asks the server
 * with count 3. On a positive reply it shows the variant with the not-show cancel title through
 * AppRatingUtils.showLastDialog. Unlike the earlier prompts, any successful rating report, assess
 * or postpone, turns further Play prompts off.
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

/**
 * Диалог для зарегистрированных авторизованных пользователей, которые изъявили желание оставить комментарий
 */
public class ThirdRatingDialogHandler
{
    private RatingHandler ratingHandler;

    private static final int ASSESS_MARK = 5;
    private static final int LATER_MARK = 0;

    /**
     * Сколько раз диалог уже должен быть показан, чтобы отобразить этот
     */
    private static final int SHOW_TIMES = 2;

    /**
     * Порядковый номер показа диалога.
     * Используется для взаимодействия с сервером
     */
    private static final int SHOW_NUMBER = 3;

    /**
     * Сколько суток должно пройти после последнего отображения диалога.
     */
    private static final int TOTAL_DAYS_AFTER_SHOW = 7;

    /**
     * True from showDialog until a button or cancel is handled. It stays true when the Activity
     * was finishing at the end of the delay, which lets GooglePlayRatingHandler.refresh show the
     * dialog again with no delay.
     */
    private boolean mDialogIsShowing;


    public ThirdRatingDialogHandler(final RatingHandler ratingHandler)
    {
        this.ratingHandler = ratingHandler;
    }

    public void checkDisplayConditions()
    {
        // Matches only after the server has reported a show count of 2.
        if (Rating.getGooglePlayShownTimes() != SHOW_TIMES)
            return;

        if (!canShow())
            return;

        if (AppRatingUtils.isAccessRatingAvailable())
        {
            // Clearing the agree flag stops canShow until recovery sets it again, so each time the
            // condition is met only one request is made.
            clearDisplayConditions();
            // Stamped before sending, so checks made during the request fail the one-day gate.
            Rating.saveLastRequestAccessTimeForGooglePlay(System.currentTimeMillis());
            getAppRatingAccess();
        }
    }

    private boolean canShow()
    {
        // Example: a show 8 days 2 hours ago gives 8, which passes "> 7".
        return (AppRatingUtils.getTotalDaysAfterShow() > TOTAL_DAYS_AFTER_SHOW)
                && Rating.isUserAgreeComment()
                && (Rating.getScreensViewedPerSession() > 2);
    }

    private void getAppRatingAccess()
    {
        Bundle parameters = new Bundle();
        // Sequence number 3 is sent as "count".
        parameters.putInt("count", SHOW_NUMBER);

        ServerApi.request(parameters, new OnServerApiResponseListener<EntityAppRatingAccessData>()
        {
            @Override
            public void onResponse(EntityAppRatingAccessData entityAppRatingAccessData, ResponseType responseType)
            {
                // The response is dropped when the Activity is finishing, and the agree flag stays
                // cleared.
                if (ratingHandler.getActivity().isFinishing())
                    return;

                proceedAppRatingAccessCompleted(entityAppRatingAccessData);
            }

            @Override
            public void onError(ServerApiException e, String s)
            {
                // Rewinds the stamp by one day, so the next check retries the request at once.
                Rating.saveLastRequestAccessTimeForGooglePlay(
                        Rating.getLastRequestAccessTimeForGooglePlay() - AppRatingUtils.getOneDayMillis());
                recoveryDisplayConditionsByError();
            }
        });
    }

    private void proceedAppRatingAccessCompleted(EntityAppRatingAccessData appRatingAccessData)
    {
        // Disabled server mode is stored and nothing more happens; existing feedback turns Play
        // prompts off. Otherwise the server's show count is adopted, and the dialog shows only
        // when show equals 1.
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
            if (appRatingAccess.getShow() == 1)
            {
                // The time is recorded before the dialog is posted, so it is stamped even if the
                // Activity finishes during the delay.
                Rating.saveLastShowGooglePlay(System.currentTimeMillis());
                showDialog();
            }
            else
            {
                // A refusal restores the agree flag, so a later check can ask again while the
                // stored count is still 2.
                recoveryDisplayConditionsByError();
            }
        }
    }

    private void clearDisplayConditions()
    {
        Rating.clearUserAgreeComment();
    }

    private void recoveryDisplayConditionsByError()
    {
        Rating.saveUserAgreeComment();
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

        // showLastDialog gives the cancel button the not-show title instead of the later title.
        AppRatingUtils.showLastDialog(this.ratingHandler.getActivity(), new AppRatingUtils.Listener()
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

                // There is no mark check here: a successful report of either 5 or 0 disables
                // further Play prompts, and errors change nothing.
                Rating.saveCanShowForGooglePlay(false);
            }

            @Override
            public void onError(ServerApiException e, String s) { }
        });
    }
}
