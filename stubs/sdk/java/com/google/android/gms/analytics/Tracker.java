package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (analytics-impl is not served). Each hit sent is recorded
 * with the app version and screen name set at that time; nothing leaves the process.
 */
public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String appVersion;
    private String screenName;

    Tracker() {
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("appVersion", appVersion);
        hit.put("screenName", screenName);
        hits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
