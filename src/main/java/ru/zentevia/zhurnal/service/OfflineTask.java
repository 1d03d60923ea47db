/*
 * Job kinds that OfflineService accepts in its TASK intent extra.
 */
package ru.zentevia.zhurnal.service;

public enum OfflineTask {

    SAVE_TOPIC,
    DELETE_TOPIC
}
