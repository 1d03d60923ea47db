/*
 * Keeps ad-related counters, a last-show timestamp and a flag in one persisted store that init
 * opens, and every accessor reads or writes through the static persisted() getter. Counters grow
 * by reading the current value and writing it plus one, and the daily and per-session counts go
 * back to zero only through their clear methods.
 */
package ru.zentevia.zhurnal.persisted;

import android.content.Context;

import ru.zentevia.persisted.Persisted;

public class AdMob
{
    /**
     * Null until init runs, so every other method needs init to have been called first.
     */
    private static Persisted persisted;

    public static void init(final Context context, final String fileName)
    {
        persisted = new Persisted();
        persisted.init(context, fileName);
    }

    private static synchronized Persisted persisted()
    {
        return persisted;
    }

    // Количество показанных топиков
    public static void saveTopicWasShown()
    {
        // Read-then-write increment: a stored 4 becomes 5, and an absent key reads as 0, so the
        // first call stores 1.
        final int adMobTopicShownTimes = getTopicShownTimes();
        persisted()
              .put("topic_shown_times", adMobTopicShownTimes + 1);
    }

    public static int getTopicShownTimes()
    {
        return persisted().getInt("topic_shown_times", 0);
    }


    // Счетчик показов AdMob в день и его сброс
    public static void saveAdMobWasShownToday()
    {
        final int adMobShownTimes = getAdMobShownTimesToday();
        persisted()
              .put("ad_mob_shown_times_today", adMobShownTimes + 1);
    }

    public static int getAdMobShownTimesToday()
    {
        return persisted()
                     .getInt("ad_mob_shown_times_today", 0);
    }

    public static void clearAdMobShownTimesToday()
    {
        persisted()
              .put("ad_mob_shown_times_today", 0);
    }

    // Время отображения последнего AdMob
    public static void saveAbMobLastShowTime()
    {
        // Stores the current epoch milliseconds, and the getter returns 0 when nothing was saved.
        persisted()
              .put("ad_mob_last_show_time", System.currentTimeMillis());
    }

    public static long getAbMobLastShowTime()
    {
        return persisted()
                     .getLong("ad_mob_last_show_time", 0);
    }

    // Количество показанных экранов в сессии
    public static void saveScreenShownPerSession()
    {
        final int screenShownPerSession = getScreenShownPerSession();
        persisted()
              .put("screen_shown_per_session", screenShownPerSession + 1);
    }

    public static int getScreenShownPerSession()
    {
        return persisted()
                     .getInt("screen_shown_per_session", 0);
    }

    public static void clearScreenShownPerSession()
    {
        persisted()
              .put("screen_shown_per_session", 0);
    }

    // Отмечает, что топик открыт из браузера
    public static void topicOpenedFromBrowser()
    {
        // Only ever sets the flag to true; nothing in this class reads or clears it.
        persisted()
              .put("topic_opened_from_browser", true);
    }

}
