/*
 * Declares what a topic list screen offers to other code. This covers clearing, filling and
 * updating the list and its total count, and applying a new query, sort or view mode. It also
 * covers showing progress, no connection or offline mode, and scrolling to, changing or removing
 * single topics by id or position.
 */
package ru.zentevia.zhurnal.views.topics;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface TopicsUIHandlerCallback {
    void clearList();
    void addCheckNotExistAlready(EntityListTopic topic);
    void updateList(List<EntityListTopic> topics, int totalFound);
    void detectListStateAfterFirstLoading(List<EntityListTopic> topics, int totalFound);
    void updateTotalFound(int totalFound);
    boolean checkNeedUploading();
    void applyNewQuery();
    void applySort();
    void updateViewMode(TopicViewMode mode);
    void showProgress();
    void showNoConnection();
    void switchOfflineMode(boolean offline);
    void scrollToTopic(long topicId);
    void notifyItemChanged(int position);
    boolean removeItemWithId(long topicId);
    List<EntityListTopic> getAllWithoutAdvert();
    void changeActionModeState(boolean actionModeEnable);
}
