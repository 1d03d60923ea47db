/*
 * Contract for the topic viewer toolbar: titles, the share dialog, the save-for-offline menu item
 * and network state. TopicViewerToolbarHandler implements it. The methods that take a topic id use
 * it to ignore data or actions that belong to a page other than the current one.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.view.Menu;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public interface TopicViewerToolbarHandlerCallback {
    void setupToolbar(long currentTopicId, EntityTopicInfo topicInfo);

    void shareTopic(long currentTopicId);

    void onResume();

    void updateTitleBeforeRequest(EntityListTopic currentTopic);

    void initOfflineMode(Menu menu, long id, EntityTopicInfo currentTopicInfo);

    void updateShareIconState(boolean networkAvailable);

    void updateNetworkState(boolean networkAvailable);

    void refreshOfflineModeIcon(long currentTopicId);

    void showOfflineModeIcon();

    void hideOfflineModeIcon();

    void enableOfflineModeIcon();

    void notifyTopicSaved(long id);

    void notifyTopicSaveError();
}
