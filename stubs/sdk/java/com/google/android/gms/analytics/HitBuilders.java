/*
 * Each builder fills one hit's string parameter map, and build returns a copy.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders (analytics-impl is not served): each builder makes
 * the parameter map of one hit for Tracker.send.
 */
public class HitBuilders {

    protected static class HitBuilder {
        protected final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            // Keys are plain words here, unlike Google Analytics, which uses wire keys such as &t.
            params.put("hitType", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("appview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class ExceptionBuilder extends HitBuilder {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            params.put("description", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            params.put("fatal", String.valueOf(fatal));
            return this;
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }
    }
}
