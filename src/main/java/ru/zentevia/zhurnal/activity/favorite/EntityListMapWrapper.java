/*
 * Holds a concurrent map from a long key to topic counters, kept in a public mutable field.
 */
package ru.zentevia.zhurnal.activity.favorite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityTopicsCounters;

public class EntityListMapWrapper {
    public Map<Long, EntityTopicsCounters> topics = new ConcurrentHashMap<>();
}
