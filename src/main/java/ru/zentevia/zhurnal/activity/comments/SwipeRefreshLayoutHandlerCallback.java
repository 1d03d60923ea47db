/*
 * Lets callers show or hide the refresh spinner and set the layout's visibility.
 */
package ru.zentevia.zhurnal.activity.comments;

interface SwipeRefreshLayoutHandlerCallback {

    void setRefreshing(boolean refreshing);

    void setVisibility(int visibility);
}
