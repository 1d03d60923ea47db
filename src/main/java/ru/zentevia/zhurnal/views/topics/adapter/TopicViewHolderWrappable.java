package ru.zentevia.zhurnal.views.topics.adapter;

/**
 * Let's make the ViewHolder wrappable
 */
public interface TopicViewHolderWrappable {
    public ViewHolderTopicWrapper getTopicViewHolderWrapper();
}
