/*
 * Decides whether an ad may be shown each time a topic page is set up, then lets a subclass show
 * it. init() always counts the topic view first, then shows an ad only when the page is online,
 * fewer than three ads were shown in the current day window, and the topic count is odd. After a
 * show it records the show time and the daily count. The counters live in AdMob and are shared by
 * every handler.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.zentevia.zhurnal.persisted.AdMob;

public abstract class AdsHandler {
    private final boolean mOffline;

    private final View mRoot;

    public AdsHandler(View root, boolean isOffline) {
        mOffline = isOffline;
        mRoot = root;
    }

    protected final View getRoot(){
        return mRoot;
    }

    private boolean canShowAdMob() {
        // Both checks run before the && so the daily reset inside canShowAdMobToday() still
        // happens when offline.
        boolean canShowAdMobToday = canShowAdMobToday();
        boolean itEverySecondShow = isItEverySecondShow();
        return !mOffline && canShowAdMobToday && itEverySecondShow;
    }

    protected abstract void show();

    public void reset() {}

    public void init() {
        saveTopicShownTimes();
        if (!canShowAdMob()){
            return;
        }
        show();
        saveAdMobCounters();
    }

    private void saveAdMobCounters() {
        AdMob.saveAbMobLastShowTime();
        AdMob.saveAdMobWasShownToday();
    }

    private void saveTopicShownTimes() {
        AdMob.saveTopicWasShown();
    }

    private boolean canShowAdMobToday() {
        if (wasShownYesterday()) {
            AdMob.clearAdMobShownTimesToday();
        }
        // The day window restarts once more than 24 hours pass since the last show, not at
        // midnight; the limit then allows shows 0, 1 and 2.
        return AdMob.getAdMobShownTimesToday() < 3;
    }

    private boolean isItEverySecondShow() {
        // Topic counts 1, 3, 5 pass ((1-1)%2 == 0) and 2, 4 fail. The count is saved before this
        // check, so the current view is included.
        return (AdMob.getTopicShownTimes() - 1) % 2 == 0;
    }

    private boolean wasShownYesterday() {
        return System.currentTimeMillis() - AdMob.getAbMobLastShowTime() > getOneDayMillis();
    }

    private static long getOneDayMillis() {
        return TimeUnit.DAYS.toMillis(1);
    }
}
