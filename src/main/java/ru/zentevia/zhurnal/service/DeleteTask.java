/*
 * Removes the saved folders of offline topics and then reports completion. Each topic's folder is
 * named by its topic id and is removed from that topic's own memory type. onComplete is called on
 * the thread running run, even when the list is empty.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;

import java.util.List;

import ru.zentevia.zhurnal.activity.offline.removal.OfflineRemoveMeta;

class DeleteTask implements Runnable {

    private final List<OfflineRemoveMeta> topics;
    private final Listener listener;
    private final FileManager fileManager;

    DeleteTask(Context context, MemoryType memoryType, List<OfflineRemoveMeta> topics, Listener listener) {
        this.topics = topics;
        this.listener = listener;
        this.fileManager = new FileManager(context, memoryType);
    }

    @Override
    public void run() {
        for (OfflineRemoveMeta topic : topics) {
            String folder = String.valueOf(topic.getTopicId());
            MemoryType type = topic.getMemoryType();
            fileManager.removeFolderFromMemoryType(folder, type);
        }
        listener.onComplete();
    }

    interface Listener {
        void onComplete();
    }
}
