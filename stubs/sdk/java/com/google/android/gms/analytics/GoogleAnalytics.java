package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics (analytics-impl is not served): one per process,
 * it makes trackers that keep their hits in memory and send nothing.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId names the tracker's XML settings; the stand-in reads none of them.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
