/*
 * Converts epoch milliseconds and "yyyy-MM-dd HH:mm:ss" strings into display text or elapsed
 * minutes. Each method builds its own SimpleDateFormat with Locale.ROOT, so month names and digits
 * don't follow the device locale.
 */
package ru.zentevia.zhurnal.utils;

import drarefen.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Formats with an abbreviated month name and milliseconds, in the device's default time zone.
     */
    public static String getReadableTimeStamp(final long timestamp) {
        return new SimpleDateFormat("MMM dd, yyyy HH:mm:ss.SSS", Locale.ROOT).format(new Date(timestamp));
    }

    /**
     * Returns whole minutes from the parsed time to now, truncated toward zero, so 90 seconds
     * gives 1. A time in the future gives a negative count, and an unparseable string is logged
     * and gives 0.
     */
    public static long getElapsedMinutes(String lastOpenTime) {
        final Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long elapsed = 0;

        try {
            final Date oldDate = format.parse(lastOpenTime);
            long oldMillis = oldDate.getTime();
            long nowMillis = now.getTime();
            elapsed = TimeUnit.MILLISECONDS.toMinutes(nowMillis - oldMillis);
        } catch (ParseException e) {
            AppLog.error(e);
        }

        return elapsed;
    }

    /**
     * Keeps only the date part, reordered to day.month.year. If parsing throws anything, the input
     * comes back unchanged.
     */
    public static String getDateForTopicPage(String startDate) {
        try {
            final SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            final Date dateIn = sdfIn.parse(startDate);
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
            startDate = sdfOut.format(dateIn);
            startDate = startDate.replaceAll("-", ".");
        } catch (Exception ignored) {}
        return startDate;
    }
}
