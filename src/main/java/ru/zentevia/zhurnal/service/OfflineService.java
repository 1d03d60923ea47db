/*
 * Android service that runs one offline job per start request on a new background thread: saving a
 * topic for offline reading or deleting saved topics. The TASK extra picks the job. Save jobs read
 * the topic, items and publications extras; delete jobs read the topics-for-removing list. Both
 * use the memory type current at start. Save outcomes are published on RxBus under the topic
 * viewer's TOPIC_SAVED and TOPIC_SAVE_ERROR keys, and most outcomes stop the service.
 */
package ru.zentevia.zhurnal.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.utils.MemoryUtils;
import ru.zentevia.zhurnal.utils.RxBus;

public class OfflineService extends Service {

    /**
     * Intent extra keys; callers must use these names when they start the service.
     */
    public static final String ITEMS = "items";
    public static final String PUBLICATIONS = "publications";
    public static final String TOPIC = "topic";
    public static final String TASK = "task";
    public static final String TOPICS_FOR_REMOVING = "topics_for_removing";

    /**
     * Binding is not supported; the service only handles start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EntityTopic topic = null;
        ArrayList items = null;
        ArrayList publications = null;
        ArrayList topicsForRemoving = null;
        OfflineTask action = (OfflineTask) intent.getSerializableExtra(TASK);
        MemoryType memoryType = MemoryUtils.getCurrentMemoryType();

        Runnable task = null;
        switch (action) {
            case SAVE_TOPIC:
                topic = (EntityTopic) intent.getSerializableExtra(TOPIC);
                items = (ArrayList) intent.getSerializableExtra(ITEMS);
                publications = (ArrayList) intent.getSerializableExtra(PUBLICATIONS);
                DownloadTaskSettings settings = new DownloadTaskSettings.Builder()
                        .context(this)
                        .entityTopic(topic)
                        .memoryType(memoryType)
                        .items(items)
                        .publications(publications)
                        .build();
                task = new DownloadTask(settings, new DownloadTask.Listener() {
                    @Override
                    public void onTopicSuccessfullySaved(long topicId) {
                        notifyTopicSaved(topicId);
                        stopSelf();
                    }

                    @Override
                    public void onLowMemory(long topicId) {
                        // The low-memory error is not published when the SD card for the
                        // configured offline storage is removed; the service stops either way.
                        if (!MemoryUtils.isSdCardRemoved(Settings.getOfflineModeMemoryType())) {
                            notifyAboutSaveError(SaveTopicError.LOW_MEMORY_ERROR);
                        }
                        stopSelf();
                    }

                    @Override
                    public void onAllocationMemoryFilled(long topicId) {
                        notifyAboutSaveError(SaveTopicError.ALLOCATED_MEMORY_FILLED);
                        stopSelf();
                    }

                    @Override
                    public void onConnectionError() {
                        notifyAboutSaveError(SaveTopicError.NETWORK_ERROR);
                        stopSelf();
                    }

                    // Unlike the other outcomes, this one and onResourceNotAvailableError publish
                    // an error without calling stopSelf.
                    @Override
                    public void onExternalStorageNotAvailable() {
                        notifyAboutSaveError(SaveTopicError.EXTERNAL_STORAGE_NOT_AVAILABLE_ERROR);
                    }

                    @Override
                    public void onResourceNotAvailableError() {
                        notifyAboutSaveError(SaveTopicError.RESOURCE_NOT_AVAILABLE_ERROR);
                    }

                    @Override
                    public void onError() {
                        notifyAboutSaveError(SaveTopicError.OTHER_ERROR);
                        stopSelf();
                    }
                });
                break;
            case DELETE_TOPIC:
                topicsForRemoving = (ArrayList) intent.getSerializableExtra(TOPICS_FOR_REMOVING);
                // stopSelf is passed as the completion callback, so the service stops once
                // deletion ends.
                task = new DeleteTask(this, memoryType, topicsForRemoving, this::stopSelf);
                break;
        }

        // The job runs off the main thread; START_NOT_STICKY means the system does not recreate
        // the service with this intent if it is killed mid-job.
        new Thread(task).start();
        return Service.START_NOT_STICKY;
    }

    private void notifyTopicSaved(long topicId) {
        RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getTOPIC_SAVED(), topicId);
    }

    private void notifyAboutSaveError(SaveTopicError error) {
        RxBus.INSTANCE.publish(TopicViewerFragment.Companion.getTOPIC_SAVE_ERROR(), error);
    }
}
