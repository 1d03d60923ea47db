/*
 * Coordinates the app-rating prompts for MainActivity. One AppSettingsHandler refreshes the server
 * flags, while the Google Play and Google Plus handlers decide whether to show their dialogs. Both
 * dialog handlers receive this object and whether Google Play is installed.
 * checkNeedShowRatingDialogs runs the settings check first, then the Play check, then the Plus
 * check; refresh passes on to the two dialog handlers.
 */
package ru.zentevia.zhurnal.rateapp;

import android.app.Activity;

import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.rateapp.googleplay.AppRatingUtils;
import ru.zentevia.zhurnal.rateapp.googleplay.GooglePlayRatingHandler;
import ru.zentevia.zhurnal.rateapp.googleplus.GooglePlusRatingHandler;

public class RatingHandler {
    private final AppSettingsHandler appSettingsHandler;
    private final GooglePlayRatingHandler googlePlayRatingHandler;
    private final GooglePlusRatingHandler googlePlusRatingHandler;
    /**
     * Starts as the owner passed to the constructor. setActivity can replace it, and getActivity
     * returns whichever activity was set last.
     */
    private Activity mActivity;

    public RatingHandler(MainActivity owner) {
        mActivity = owner;
        // Checked once per RatingHandler, so a Play Store installed later is not seen until a new
        // handler is created.
        boolean hasGooglePlay = AppRatingUtils.isGooglePlayInstall(owner);
        appSettingsHandler = new AppSettingsHandler();
        googlePlayRatingHandler = new GooglePlayRatingHandler(this, hasGooglePlay);
        googlePlusRatingHandler = new GooglePlusRatingHandler(this, hasGooglePlay);
    }
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public void checkNeedShowRatingDialogs() {
        appSettingsHandler.checkNeedGetAppSettings();
        googlePlayRatingHandler.checkCanShowDialog();
        googlePlusRatingHandler.checkCanShowDialog();
    }

    public void onDestroy() {
    }

    public void incrementRatingCounters() {
        // Each call raises both the lifetime counter and the per-session screen counter by one.
        Rating.incrementTotalScreensViewed();
        Rating.incrementScreensViewedPerSession();
    }

    public void refresh() {
        googlePlayRatingHandler.refresh();
        googlePlusRatingHandler.refresh();
    }
}
