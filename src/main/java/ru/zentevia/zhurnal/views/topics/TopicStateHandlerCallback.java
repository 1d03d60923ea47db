/*
 * Declares the four list-state switches that TopicStateHandler implements.
 */
package ru.zentevia.zhurnal.views.topics;

public interface TopicStateHandlerCallback {

    void showProgress();

    void showNoConnection();

    void hideProgressPanel();

    void showNotFoundLabel();
}
