/*
 * Stores counters, timestamps and true/false flags for the Google Play and Google Plus prompts and
 * for user activity such as screens viewed, comments and favorites, all in one persisted store
 * opened by init. Getters give defaults for absent keys: 0 for counts and times, false for
 * user-action flags, and true for the can-show and server-mode flags, so those start enabled.
 * Screen views come in through incrementScreensViewedPerSession, which also feeds a subscribe
 * counter capped at 3. cleanIfNeeded wipes every key once, guarded by its own flag.
 */
package ru.zentevia.zhurnal.persisted;

import android.content.Context;

import ru.zentevia.persisted.Persisted;

public class Rating
{
    /**
     * Keys in the store: renaming one leaves the old value under the old name. cleanIfNeeded lists
     * each of them, so a new key must be added there too if it is to be wiped.
     */
    private static final String LAST_REQUEST_ACCESS_TIME_GOOGLE_PLUS = "last_request_access_time_google_plus";
    private static final String LAST_REQUEST_ACCESS_TIME_FOR_GOOGLE_PLAY = "last_request_access_time_for_google_play";

    private static final String CAN_SHOW_GOOGLE_PLUS = "can_show_google_plus";
    private static final String CAN_SHOW_GOOGLE_PLAY = "can_show_google_play";

    private static final String LAST_SHOW_GOOGLE_PLAY = "last_show_google_play";

    private static final String GOOGLE_PLAY_SHOWN_TIMES = "google_play_shown_times";

    private static final String TOTAL_SCREENS_VIEWED = "total_screens_viewed";
    private static final String SCREENS_VIEWED_PER_SESSION = "screens_viewed_per_session";
    private static final String TOPIC_HAS_BEEN_VIEWED_COMPLETELY = "topic_has_been_viewed_completely";
    private static final String COUNT_TOPICS_IN_FAVORITES = "count_topics_in_favorites";
    private static final String USER_APPEND_COMMENT = "user_append_comment";
    private static final String USER_AGREE_COMMENT = "user_agree_comment";

    private static final String LAST_TIME_GOOGLE_PLUS_SETTINGS_REQUEST = "last_time_google_plus_settings_request";
    private static final String LAST_TIME_GOOGLE_PLAY_SETTINGS_REQUEST = "last_time_google_play_settings_request";
    private static final String GOOGLE_PLAY_MODE_ENABLE_ON_SERVER = "google_play_mode_enable_on_server";
    private static final String GOOGLE_PLUS_MODE_ENABLE_ON_SERVER = "google_plus_mode_enable_on_server";
    private static final String SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION
            = "subscribe_changed_screen_count_per_session";

    /**
     * Null until init; every accessor goes through persisted(), so init must run before any of
     * them.
     */
    private static Persisted persisted;

    public static void init(final Context context, final String filename)
    {
        persisted = new Persisted();
        persisted.init(context, filename);
    }

    private static synchronized Persisted persisted()
    {
        return persisted;
    }

    public static void saveLastRequestAccessTimeForGooglePlay(final long lastRequestAccessTimeForGooglePlay)
    {
        // The time is stored exactly as the caller passes it, and the getter returns 0 if it was
        // never saved.
        persisted().put(LAST_REQUEST_ACCESS_TIME_FOR_GOOGLE_PLAY, lastRequestAccessTimeForGooglePlay);
    }

    public static long getLastRequestAccessTimeForGooglePlay()
    {
        return persisted().getLong(LAST_REQUEST_ACCESS_TIME_FOR_GOOGLE_PLAY, 0);
    }

    public static long getLastShowGooglePlay()
    {
        return persisted().getLong(LAST_SHOW_GOOGLE_PLAY, 0);
    }

    public static void saveLastShowGooglePlay(final long currentTimeMillis)
    {
        persisted().put(LAST_SHOW_GOOGLE_PLAY, currentTimeMillis);
    }

    public static void saveGooglePlayShownTimes(final int shownTimes)
    {
        // Overwrites the count with the caller's value instead of incrementing, so the caller
        // keeps the running total.
        persisted().put(GOOGLE_PLAY_SHOWN_TIMES, shownTimes);
    }

    public static int getGooglePlayShownTimes()
    {
        return persisted().getInt(GOOGLE_PLAY_SHOWN_TIMES, 0);
    }

    public static boolean isCanShowForGooglePlay()
    {
        // Defaults to true, so the flag reads as allowed until saveCanShowForGooglePlay(false) is
        // stored.
        return persisted().getBoolean(CAN_SHOW_GOOGLE_PLAY, true);
    }

    public static void saveCanShowForGooglePlay(final boolean canShowForGooglePlay)
    {
        persisted().put(CAN_SHOW_GOOGLE_PLAY, canShowForGooglePlay);
    }

    public static void saveGooglePlayModeEnableOnServer(final boolean enable)
    {
        persisted().put(GOOGLE_PLAY_MODE_ENABLE_ON_SERVER, enable);
    }

    public static boolean isGooglePlayModeEnableOnServer()
    {
        // Also defaults to true: with no server value saved yet, the mode reads as enabled.
        return persisted().getBoolean(GOOGLE_PLAY_MODE_ENABLE_ON_SERVER, true);
    }

    public static long getLastTimeGooglePlaySettingRequest()
    {
        return persisted().getLong(LAST_TIME_GOOGLE_PLAY_SETTINGS_REQUEST, 0);
    }

    public static void saveLastTimeGooglePlaySettingRequest(final long currentTimeMillis)
    {
        persisted().put(LAST_TIME_GOOGLE_PLAY_SETTINGS_REQUEST, currentTimeMillis);
    }

    // Количество просмотренных экранов
    public static void incrementTotalScreensViewed()
    {
        // Read-then-write increment: an absent key reads 0, so the first call stores 1, and a
        // stored 41 becomes 42. Unlike the per-session count, this total has no clear method.
        final int totalScreensViewed = getTotalScreensViewed();
        persisted()
              .put(TOTAL_SCREENS_VIEWED, totalScreensViewed + 1);
    }

    public static int getTotalScreensViewed()
    {
        return persisted()
                     .getInt(TOTAL_SCREENS_VIEWED, 0);
    }

    public static void incrementScreensViewedPerSession()
    {
        final int screensViewedPerSession = getScreensViewedPerSession();
        persisted()
              .put(SCREENS_VIEWED_PER_SESSION, screensViewedPerSession + 1);

        // Each per-session screen increment also advances the subscribe counter, so the two grow
        // together until that counter reaches 3.
        incrementSubscribeScreenChangedSessionCount();
    }

    public static void incrementSubscribeScreenChangedSessionCount()
    {
        // The counter stops at 3: starting from 0, calls store 1, 2, 3, and with 3 stored the
        // count > 2 check returns before writing. It stays there until
        // clearSubscribeScreenChangedSessionCount resets it.
        int count = persisted().getInt(SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION, 0);
        if (count > 2)
        {
            return;
        }

        persisted()
              .put(SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION, ++count);
    }

    public static void clearScreensViewedPerSession()
    {
        // Resets only the per-session count; the subscribe counter keeps its value and has its own
        // clear method.
        persisted()
              .put(SCREENS_VIEWED_PER_SESSION, 0);
    }

    public static int getScreensViewedPerSession()
    {
        return persisted()
                     .getInt(SCREENS_VIEWED_PER_SESSION, 0);
    }

    // если топик просмотрен полностью
    public static void saveTopicHasBeenViewedCompletely()
    {
        // Flag pattern shared with the two comment flags below: save sets true, clear sets false,
        // and the reader gives false when nothing was stored.
        persisted()
              .put(TOPIC_HAS_BEEN_VIEWED_COMPLETELY, true);
    }

    public static void clearTopicHasBeenViewedCompletely()
    {
        persisted()
              .put(TOPIC_HAS_BEEN_VIEWED_COMPLETELY, false);
    }

    public static boolean isTopicHasBeenViewedCompletely()
    {
        return persisted()
                     .getBoolean(TOPIC_HAS_BEEN_VIEWED_COMPLETELY, false);
    }

    // Количество топиков в фаворитах
    public static void saveCountTopicsInFavorites(final int count)
    {
        // Stores the count as given, not incremented; clearCountTopicsInFavorites writes 0.
        persisted()
              .put(COUNT_TOPICS_IN_FAVORITES, count);
    }

    public static void clearCountTopicsInFavorites()
    {
        persisted()
              .put(COUNT_TOPICS_IN_FAVORITES, 0);
    }

    public static int getCountTopicsInFavorites()
    {
        return persisted().getInt(COUNT_TOPICS_IN_FAVORITES, 0);
    }

    // Если пользователь добавил комментарий
    public static void saveUserAppendComment()
    {
        persisted()
              .put(USER_APPEND_COMMENT, true);
    }

    public static void clearUserAppendComment()
    {
        persisted()
              .put(USER_APPEND_COMMENT, false);
    }

    public static boolean isUserAppendComment()
    {
        return persisted()
                     .getBoolean(USER_APPEND_COMMENT, false);
    }

    // Если пользователь согласился с комментарием
    public static void saveUserAgreeComment()
    {
        persisted()
              .put(USER_AGREE_COMMENT, true);
    }

    public static void clearUserAgreeComment()
    {
        persisted()
              .put(USER_AGREE_COMMENT, false);
    }

    public static boolean isUserAgreeComment()
    {
        return persisted()
                     .getBoolean(USER_AGREE_COMMENT, false);
    }

    public static void saveCanShowForGooglePlus(final boolean canShowForGooglePlus)
    {
        persisted().put(CAN_SHOW_GOOGLE_PLUS, canShowForGooglePlus);
    }

    public static boolean isCanShowForGooglePlus()
    {
        // Like the Google Play flag, this reads true when never saved.
        return persisted().getBoolean(CAN_SHOW_GOOGLE_PLUS, true);
    }

    public static long getLastRequestAccessTimeForGooglePlus()
    {
        return persisted().getLong(LAST_REQUEST_ACCESS_TIME_GOOGLE_PLUS, 0);
    }

    public static void saveLastRequestAccessTimeForGooglePlus(final long lastRequestAccessTimeForGooglePlus)
    {
        persisted().put(LAST_REQUEST_ACCESS_TIME_GOOGLE_PLUS, lastRequestAccessTimeForGooglePlus);
    }

    public static void saveGooglePlusModeEnableOnServer(final boolean enable)
    {
        persisted().put(GOOGLE_PLUS_MODE_ENABLE_ON_SERVER, enable);
    }

    public static boolean isGooglePlusModeEnableOnServer()
    {
        return persisted().getBoolean(GOOGLE_PLUS_MODE_ENABLE_ON_SERVER, true);
    }

    public static void saveLastTimeGooglePlusSettingRequest(final long currentTimeMillis)
    {
        persisted().put(LAST_TIME_GOOGLE_PLUS_SETTINGS_REQUEST, currentTimeMillis);
    }

    public static long getLastTimeGooglePlusSettingRequest()
    {
        return persisted().getLong(LAST_TIME_GOOGLE_PLUS_SETTINGS_REQUEST, 0);
    }

    public static void clearSubscribeScreenChangedSessionCount()
    {
        persisted().put(SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION, 0);
    }

    public static boolean isSubscribeChangedThreeScreensPerSession()
    {
        // True once the capped counter has reached 3, meaning three per-session screen increments
        // since the last clear.
        return persisted().getInt(SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION, 0) > 2;
    }


    public static void cleanIfNeeded()
    {
        // One-time cleanup: the flag reads true when absent, so the first call removes the keys
        // and writes false, and every later call returns here.
        if (!persisted().getBoolean("need_clean_rating_data", true))
        {
            return;
        }

        // Removes all seventeen keys declared above. Afterwards each getter falls back to its
        // default, so counts read 0 and the can-show and server-mode flags read true again. The
        // need_clean_rating_data flag is not in the list and survives.
        persisted().remove(GOOGLE_PLAY_MODE_ENABLE_ON_SERVER, LAST_TIME_GOOGLE_PLAY_SETTINGS_REQUEST,
                TOTAL_SCREENS_VIEWED, SCREENS_VIEWED_PER_SESSION, TOPIC_HAS_BEEN_VIEWED_COMPLETELY,
                COUNT_TOPICS_IN_FAVORITES, USER_APPEND_COMMENT, USER_AGREE_COMMENT, CAN_SHOW_GOOGLE_PLUS,
                LAST_REQUEST_ACCESS_TIME_GOOGLE_PLUS, GOOGLE_PLUS_MODE_ENABLE_ON_SERVER,
                LAST_REQUEST_ACCESS_TIME_FOR_GOOGLE_PLAY, LAST_SHOW_GOOGLE_PLAY, GOOGLE_PLAY_SHOWN_TIMES,
                CAN_SHOW_GOOGLE_PLAY, SUBSCRIBE_CHANGED_SCREEN_COUNT_PER_SESSION,
                LAST_TIME_GOOGLE_PLUS_SETTINGS_REQUEST);

        // Written only after the removal, so later calls skip it.
        persisted().put("need_clean_rating_data", false);
    }
}
