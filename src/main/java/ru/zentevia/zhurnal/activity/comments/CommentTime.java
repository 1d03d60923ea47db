/*
 * Turns a comment's "yyyy-MM-dd HH:mm:ss" timestamp into a relative label, and adds a reply suffix
 * when a target user name is present. get() tests the cases from the finest to the coarsest: just
 * now, minutes, hours, days, day and month in the current year, then month and year. Every span
 * except the year check comes from getDateDiff on epoch milliseconds. Any exception, including a
 * parse failure or a null name, gives an empty string.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.zentevia.zhurnal.R;

class CommentTime {

    private final Context context;
    private final String commentTime;
    private final String userName;

    public CommentTime(Context context, String commentTime, String userName) {
        this.context = context;
        this.commentTime = commentTime;
        this.userName = userName;
    }

    protected String get() {

        try {
            final String store = context.getString(R.string.comments_reply_for_label);

            String nameTo = "";
            // A non-empty name gives " " + label + " " + name; an empty name adds nothing.
            if (!userName.isEmpty()) {
                nameTo = " " + store + " " + userName;
            }

            Calendar current = Calendar.getInstance();
            Calendar commentCal = Calendar.getInstance();

            // Locale.ROOT keeps parsing independent of the device language; the text is read in
            // the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ROOT);

            Date date = format.parse(commentTime);

            commentCal.setTime(date);

            // This must come before isCurrentHour, whose HOURS == 0 test also holds for
            // differences under 60 seconds.
            if (isJust(commentCal, current)) {
                return context.getString(R.string.comment_time_just) + nameTo;
            }

            // For example, 25 minutes gives 0 hours, so the label is the minutes plural with 25.
            // TimeUnit truncates, so 59:59 still counts as hour 0.
            if (isCurrentHour(commentCal, current)) {
                int time = diffMinutesTime(current, commentCal);
                return context.getResources().getQuantityString(R.plurals.comment_minutes_ago,
                        time, time) + nameTo;
            }

            // Truncated hours up to 24 inclusive; for example, 5h30m gives 5 and 24h50m gives 24.
            if (isCurrentDay(current, commentCal)) {
                int time = diffHourTime(current, commentCal);
                return context.getResources().getQuantityString(R.plurals.comment_hours_ago,
                        time, time) + nameTo;
            }

            // Past 24 hours, days are truncated: 30 hours gives 1 day, and anything under 6 days
            // passes this check.
            if (lessFiveDay(current, commentCal)) {
                int time = diffDayTime(current, commentCal);
                return context.getResources().getQuantityString(R.plurals.comment_days_ago,
                        time, time) + nameTo;
            }

            // Older comments from the same calendar year show day and month, for example "3"
            // followed by the month name in the default locale.
            if (isCurrentYear(current, commentCal)) {
                return getMonthInThisYear(commentCal) + nameTo;
            }

            // A different year shows the stand-alone month name with the year, lowercased.
            return getMonth(commentCal) + nameTo;
        } catch (Exception e) {
            return "";
        }
    }


    private boolean isJust(final Calendar commentTime, final Calendar current) {
        return getDateDiff(commentTime, current, TimeUnit.SECONDS) < 60;
    }

    private boolean isCurrentHour(final Calendar commentTime, final Calendar current) {
        return getDateDiff(commentTime, current, TimeUnit.HOURS) == 0;
    }

    private boolean isCurrentDay(final Calendar current, final Calendar commentTime) {
        return getDateDiff(commentTime, current, TimeUnit.HOURS) <= 24;
    }

    private boolean lessFiveDay(final Calendar current, final Calendar commentTime) {
        return getDateDiff(commentTime, current, TimeUnit.DAYS) <= 5;
    }

    private int diffMinutesTime(Calendar current, final Calendar commentTime) {
        return (int) getDateDiff(commentTime, current, TimeUnit.MINUTES);
    }

    private int diffHourTime(Calendar current, final Calendar commentTime) {
        return (int) getDateDiff(commentTime, current, TimeUnit.HOURS);
    }

    private int diffDayTime(Calendar current, final Calendar commentTime) {
        return (int) getDateDiff(commentTime, current, TimeUnit.DAYS);
    }

    protected long getDateDiff(final Calendar commentDate, final Calendar current, final TimeUnit unit) {
        // Current minus comment time. A comment dated in the future gives a negative value, which
        // passes isJust (< 60) and shows as "just".
        final long diff = current.getTime().getTime() - commentDate.getTime().getTime();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    private boolean isCurrentYear(final Calendar current, final Calendar commentDate) {
        return current.get(Calendar.YEAR) == commentDate.get(Calendar.YEAR);
    }

    private String getMonthInThisYear(final Calendar commentDate) {
        final SimpleDateFormat format = new SimpleDateFormat("d MMMM", Locale.getDefault());
        return format.format(commentDate.getTime());
    }

    private String getMonth(final Calendar commentDate) {
        // "LLLL" is the stand-alone month form, which differs from "MMMM" in languages that
        // decline month names.
        final SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        return format.format(commentDate.getTime()).toLowerCase();
    }
}
