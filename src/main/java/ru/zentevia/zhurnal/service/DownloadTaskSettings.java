/*
 * Carries the inputs of one download: context, topic, its item and publication lists, and the
 * target memory type. They are set through the fluent Builder and copied into final fields by
 * build, so later setter calls on the builder do not change an instance already built. The topic
 * and lists are kept as references, so the tasks that read them edit the caller's own objects.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;

public class DownloadTaskSettings {

    //region Fields
    private final Context context;
    private final EntityTopic entityTopic;
    private final List<EntityPromotionalItem> items;
    private final List<EntityPublication> publications;
    /**
     * Given to the FileManager of a DownloadTask to choose where its files go.
     */
    private final MemoryType memoryType;
    //endregion

    public static class Builder {

        //region Fields
        private Context context;
        private EntityTopic entityTopic;
        private List<EntityPromotionalItem> items;
        private List<EntityPublication> publications;
        private MemoryType memoryType;
        //endregion

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder entityTopic(EntityTopic entityTopicDetails) {
            this.entityTopic = entityTopicDetails;
            return this;
        }

        public Builder items(List<EntityPromotionalItem> items) {
            this.items = items;
            return this;
        }

        public Builder publications(List<EntityPublication> publications) {
            this.publications = publications;
            return this;
        }

        public Builder memoryType(MemoryType memoryType) {
            this.memoryType = memoryType;
            return this;
        }

        /**
         * No field is checked here; anything not set stays null in the built settings.
         */
        public DownloadTaskSettings build() {
            return new DownloadTaskSettings(this);
        }
    }

    /**
     * Public, so settings can also be made from a builder directly; it reads the builder's values
     * as they are at that moment.
     */
    public DownloadTaskSettings(Builder builder) {
        this.context = builder.context;
        this.entityTopic = builder.entityTopic;
        this.items = builder.items;
        this.publications = builder.publications;
        this.memoryType = builder.memoryType;
    }

    public Context getContext() {
        return context;
    }

    public EntityTopic getEntityTopic() {
        return entityTopic;
    }

    public List<EntityPromotionalItem> getItems() {
        return items;
    }

    public List<EntityPublication> getPublications() {
        return publications;
    }

    public MemoryType getMemoryType() {
        return memoryType;
    }
}
