/*
 * Holds the options for one topic list screen, set through the nested Builder and read through
 * getters. A caller chains Builder methods and then calls build, whose constructor copies every
 * builder field once, so builder calls made after build do not change an object already built.
 * TopicsUIHandler reads the listener type and both listeners from it to set up its base class, and
 * passes the whole object on to the adapter.
 */
package ru.zentevia.zhurnal.views.topics;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class TopicsSettings {
    private final boolean offline;
    private final boolean withHeader;
    private final boolean withAdvert;
    private final boolean itIsFavorite;
    private final String notFoundText;
    private final TopicViewMode viewMode;
    /**
     * Holds the same list object the builder was given, not a copy, so changes made to that list
     * elsewhere are seen through getSelected.
     */
    private final List<EntityListTopic> selected;
    /**
     * Stays null unless customListener or extendedListener was called on the builder.
     */
    private final BaseTopicsUIHandler.ListenerType listenerType;
    private final BaseTopicsUIHandler.TopicUIListener customListener;
    private final BaseTopicsUIHandler.ExtendedListener extendedListener;
    /**
     * Left at -1 when the builder's topicType was never called.
     */
    private final int topicType;
    private final boolean withNativeAds;

    public TopicsSettings(Builder builder) {
        this.offline = builder.offline;
        this.withHeader = builder.withHeader;
        this.withAdvert = builder.withAdvert;
        this.itIsFavorite = builder.itIsFavorite;
        this.notFoundText = builder.notFoundText;
        this.viewMode = builder.viewMode;
        this.selected = builder.selected;
        this.listenerType = builder.listenerType;
        this.customListener = builder.customListener;
        this.extendedListener = builder.extendedListener;
        this.topicType = builder.topicType;
        this.withNativeAds = builder.withNativeAds;
    }

    public int getTopicType() {
        return topicType;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isWithHeader() {
        return withHeader;
    }

    public boolean isWithAdvert() {
        return withAdvert;
    }

    public boolean isItIsFavorite() {
        return itIsFavorite;
    }

    public boolean isWithNativeAds() {
        return withNativeAds;
    }

    public String getNotFoundText() {
        return notFoundText;
    }

    public TopicViewMode getViewMode() {
        return viewMode;
    }

    public List<EntityListTopic> getSelected() {
        return selected;
    }

    public BaseTopicsUIHandler.ListenerType getListenerType() {
        return listenerType;
    }

    public BaseTopicsUIHandler.TopicUIListener getCustomListener() {
        return customListener;
    }

    public BaseTopicsUIHandler.ExtendedListener getExtendedListener() {
        return extendedListener;
    }

    /**
     * Fields start at Java defaults: false for flags, null for references, and -1 for topicType.
     * build works even if no setter was called.
     */
    public static class Builder {
        private boolean offline;
        private boolean withHeader;
        private boolean withAdvert;
        private boolean itIsFavorite;
        private boolean withNativeAds;
        private String notFoundText;
        private TopicViewMode viewMode;
        private List<EntityListTopic> selected;
        private BaseTopicsUIHandler.ListenerType listenerType;
        private BaseTopicsUIHandler.TopicUIListener customListener;
        private BaseTopicsUIHandler.ExtendedListener extendedListener;
        private int topicType = -1;

        /**
         * Unlike the other flags, offline takes a value, so it can also be set back to false.
         */
        public Builder offline(boolean offline) {
            this.offline = offline;
            return this;
        }

        /**
         * withHeader, withAdvert, withNativeAds and itIsFavorite can only turn their flag on;
         * leaving them uncalled keeps it false.
         */
        public Builder withHeader() {
            this.withHeader = true;
            return this;
        }

        public Builder withAdvert() {
            this.withAdvert = true;
            return this;
        }

        public Builder withNativeAds() {
            this.withNativeAds = true;
            return this;
        }

        public Builder itIsFavorite() {
            this.itIsFavorite = true;
            return this;
        }

        public Builder notFoundText(String value) {
            this.notFoundText = value;
            return this;
        }

        public Builder viewMode(TopicViewMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder selected(List<EntityListTopic> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Also sets the listener type to CUSTOM. customListener and extendedListener write the
         * same type field, so whichever is called last decides it, while the other listener
         * reference stays set. For example, customListener(a) then extendedListener(b) yields
         * EXTENDED with both a and b stored.
         */
        public Builder customListener(BaseTopicsUIHandler.TopicUIListener customListener) {
            this.customListener = customListener;
            this.listenerType = BaseTopicsUIHandler.ListenerType.CUSTOM;
            return this;
        }

        public Builder extendedListener(BaseTopicsUIHandler.ExtendedListener extendedListener) {
            this.extendedListener = extendedListener;
            this.listenerType = BaseTopicsUIHandler.ListenerType.EXTENDED;
            return this;
        }

        public Builder topicType(int topicType) {
            this.topicType = topicType;

            return this;
        }

        /**
         * Can be called more than once. Each call makes a new settings object from the current
         * builder values, and objects built this way share the same selected list.
         */
        public TopicsSettings build() {
            return new TopicsSettings(this);
        }
    }
}
