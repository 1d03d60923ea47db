/*
 * Gives the +1 prompt a single entry point: checkCanShowDialog goes on to the dialog handler only
 * when Google Play is installed and the stored can-show flag is set, and refresh is passed
 * straight through.
 */
package ru.zentevia.zhurnal.rateapp.googleplus;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.rateapp.RatingHandler;

public class GooglePlusRatingHandler {

    private GooglePlusRatingDialogHandler gpHandler;

    private final RatingHandler ratingHandler;

    private boolean isGooglePlayInstalled;

    public GooglePlusRatingHandler(RatingHandler ratingHandler, boolean isGooglePlayInstalled) {
        this.ratingHandler = ratingHandler;

        init(isGooglePlayInstalled);
    }

    private void init(boolean isGooglePlayInstalled) {
        // The stored flag is only read here; without Google Play no prompt is checked.
        this.isGooglePlayInstalled = isGooglePlayInstalled;
        this.gpHandler = new GooglePlusRatingDialogHandler(ratingHandler);
    }

    public void checkCanShowDialog() {
        // The stored flag turns false once the server reports the prompt was shown or a rating
        // post succeeds.
        if(!isGooglePlayInstalled || !Rating.isCanShowForGooglePlus()) return;

        gpHandler.checkConditionForShow();
    }

    public void refresh() {
        gpHandler.refresh();
    }
}
