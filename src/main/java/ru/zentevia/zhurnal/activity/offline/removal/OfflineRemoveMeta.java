package ru.zentevia.zhurnal.activity.offline.removal;

import java.io.Serializable;

import ru.zentevia.zhurnal.service.MemoryType;

/**
 * A saved topic to delete: its id names the folder, and the memory type says which storage holds
 * it. Serializable because a list of these travels to OfflineService as an intent extra.
 */
public class OfflineRemoveMeta implements Serializable {

    private long topicId;
    private MemoryType memoryType;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public MemoryType getMemoryType() {
        return memoryType;
    }

    public void setMemoryType(MemoryType memoryType) {
        this.memoryType = memoryType;
    }
}
