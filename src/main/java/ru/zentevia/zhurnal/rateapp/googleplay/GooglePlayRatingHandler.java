/*
 * Entry point for Play rating prompts. It owns one handler per prompt and routes checks by whether
 * the user is signed in, but only when the store is installed and the persisted can-show flag is
 * set. refresh re-posts, with no delay, the dialog of the first handler whose showing flag is
 * still set.
 */
package ru.zentevia.zhurnal.rateapp.googleplay;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.rateapp.RatingHandler;

public class GooglePlayRatingHandler
{
    private RatingHandler ratingHandler;

    private FirstRatingDialogHandler firstShowing;
    private SecondRatingDialogHandler secondShowing;
    private ThirdRatingDialogHandler thirdShowing;
    private UnauthorizedUserRatingDialogHandler unauthorizedUserShowing;

    private boolean isGooglePlayInstalled;


    public GooglePlayRatingHandler(RatingHandler ratingHandler, boolean isGooglePlayInstalled)
    {
        this.ratingHandler = ratingHandler;
        this.isGooglePlayInstalled = isGooglePlayInstalled;

        init();
    }

    private void init()
    {
        unauthorizedUserShowing = new UnauthorizedUserRatingDialogHandler(ratingHandler);

        firstShowing = new FirstRatingDialogHandler(ratingHandler);
        secondShowing = new SecondRatingDialogHandler(ratingHandler);
        thirdShowing = new ThirdRatingDialogHandler(ratingHandler);
    }

    public void checkCanShowDialog()
    {
        if (!isGooglePlayInstalled)
            return;

        boolean canShow = Rating.isCanShowForGooglePlay();
        if (!canShow)
            return;

        long userId = User.getUserId();
        // A negative user id marks an unauthorized user, who gets only the unauthorized handler.
        if (userId < 0) /* неавторизованный пользователь */
        {
            unauthorizedUserShowing.checkDisplayConditions();
        }
        else
        {
            // All three handlers are asked, and each goes on only when the stored shown-times
            // count equals its own SHOW_TIMES (0, 1 or 2).
            firstShowing.checkDisplayConditions();
            secondShowing.checkDisplayConditions();
            thirdShowing.checkDisplayConditions();
        }
    }

    public void refresh()
    {
        // Handlers are checked in order, and at most one dialog is re-shown per call.
        if (firstShowing.isDialogShowing())
        {
            firstShowing.showDialog(0);
        }
        else if (secondShowing.isDialogShowing())
        {
            secondShowing.showDialog(0);
        }
        else if (thirdShowing.isDialogShowing())
        {
            thirdShowing.showDialog(0);
        }
        else if (unauthorizedUserShowing.isDialogShowing())
        {
            unauthorizedUserShowing.showDialog(0);
        }
    }
}
