/*
 * Holds one topic row holder and registers itself on it at construction, so the holder then
 * returns this wrapper from getTopicViewHolderWrapper.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

public class ViewHolderTopicWrapper {
    private final ViewHolderTopicItem mTopicItem;

    public ViewHolderTopicWrapper(ViewHolderTopicItem topicItem) {
        this.mTopicItem = topicItem;
        mTopicItem.setTopicViewHolderWrapper(this);
    }

    public ViewHolderTopicItem getViewHolderTopicItem() {
        return mTopicItem;
    }
}
