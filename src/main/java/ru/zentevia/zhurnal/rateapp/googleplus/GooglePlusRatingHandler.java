package ru.zentevia.zhurnal.rateapp.googleplus;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.rateapp.RatingHandler;

public class GooglePlusRatingHandler {

    private GooglePlusRatingDialogHandler gpHandler;

    private final RatingHandler ratingHandler;

    public GooglePlusRatingHandler(RatingHandler ratingHandler, boolean isGooglePlayInstalled) {
        this.ratingHandler = ratingHandler;

        init(isGooglePlayInstalled);
    }

    private void init(boolean isGooglePlayInstalled) {
        // Overwrites the stored flag on every construction, so a false saved after rating is
        // replaced by isGooglePlayInstalled.
        Rating.saveCanShowForGooglePlus(isGooglePlayInstalled);
        this.gpHandler = new GooglePlusRatingDialogHandler(ratingHandler);
    }

    public void checkCanShowDialog() {
        if(!Rating.isCanShowForGooglePlus()) return;

        gpHandler.checkConditionForShow();
    }

    public void refresh() {
        gpHandler.refresh();
    }
}
