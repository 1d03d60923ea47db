/*
 * Abstract base for the two ways a rubric's topic list is shown, where a subclass supplies the
 * list handler, the view and the refresh logic. Every concrete method here except updateViewMode
 * forwards straight to getBaseTopicsUIHandler(). The handler is looked up again on each call, so a
 * subclass must have it assigned before any of these methods run.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.view.View;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopicsData;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.UserInteraction;

public abstract class ListPresentationStrategy {

    /**
     * Adds a further page of topics to what is already shown and passes the server's total count
     * with it; data.getData() must not be null.
     */
    public void updateList(EntityListTopicsData data) {
        getBaseTopicsUIHandler().appendItems(data.getData().getTopics(), data.getData().getTotalFound());
    }

    /**
     * Used for the first page. With isNeedClearList true the handler is emptied first, so the new
     * page replaces the old items instead of being appended after them.
     */
    public void detectListStateAfterFirstLoading(EntityListTopicsData data, boolean isNeedClearList) {
        if (isNeedClearList) getBaseTopicsUIHandler().clear();
        getBaseTopicsUIHandler().detectListStateAfterFirstLoading(data.getData().getTopics(), data.getData().getTotalFound());
    }

    public void applySort() {
        getBaseTopicsUIHandler().applySort();
    }

    public void scrollToTopic(long topicId) {
        getBaseTopicsUIHandler().scrollToTopic(topicId);
    }

    public UserInteraction getUserInteraction() {
        return getBaseTopicsUIHandler().getUserInteraction();
    }

    public void saveState() {
        getBaseTopicsUIHandler().save();

    }

    /**
     * Subclasses return the handler they built in their constructor, and must keep returning that
     * same instance so that all forwarded calls act on one list.
     */
    public abstract BaseTopicsUIHandler getBaseTopicsUIHandler();

    public void notifyItemChanged(int positionForUpdate) {
        getBaseTopicsUIHandler().notifyItemChanged(positionForUpdate);
    }

    public void notifyDataSetChanged() {
        getBaseTopicsUIHandler().notifyDataSetChanged();
    }

    public List<EntityListTopic> getAllWithoutAdvert() {
        return getBaseTopicsUIHandler().getAllWithoutAdvert();
    }

    public void changeActionModeState(boolean needActionModeAppear) {
        getBaseTopicsUIHandler().changeActionModeState(needActionModeAppear);
    }

    public void updateTotalFound(int size) {
        getBaseTopicsUIHandler().updateTotalFound(size);
    }

    public boolean removeItemWithId(long topicId) {
        return getBaseTopicsUIHandler().removeItemWithId(topicId);
    }

    /**
     * The root view the handler draws into; subclasses also hand it to their handler through its
     * getView override.
     */
    public abstract View getView();

    public boolean checkNeedUploading() {
        return getBaseTopicsUIHandler().checkNeedUploading();
    }

    public List<EntityListTopic> getTopics() {
        return getBaseTopicsUIHandler().getTopics();
    }

    public abstract void refresh();

    public void hideInfo() {
        getBaseTopicsUIHandler().hideInfo();
    }

    public void addCheckNotExistAlready(EntityListTopic entityListTopic) {
        getBaseTopicsUIHandler().addCheckNotExistAlready(entityListTopic);
    }

    /**
     * Does nothing by default; TopicsUIStrategy overrides it to pass the mode to its handler.
     */
    public void updateViewMode(TopicViewMode topicViewMode) {
        //Required only for topicsUIStrategy
    }

    public void showNotFoundLabel() {
        getBaseTopicsUIHandler().showNotFoundLabel();
    }
}
