/*
 * Allows an access request only when strictly more than one day has passed since the stored
 * request time, so a gap of exactly 86,400,000 ms still returns false.
 */
package ru.zentevia.zhurnal.rateapp.googleplus;

import java.util.concurrent.TimeUnit;

import ru.zentevia.zhurnal.persisted.Rating;

public class GooglePlusRatingUtils {
    public static boolean isAccessGooglePlusRatingAvailable() {
        return System.currentTimeMillis() - Rating.getLastRequestAccessTimeForGooglePlus() > getOneDayMillis();
    }

    public static long getOneDayMillis() {
        return TimeUnit.DAYS.toMillis(1);
    }
}
