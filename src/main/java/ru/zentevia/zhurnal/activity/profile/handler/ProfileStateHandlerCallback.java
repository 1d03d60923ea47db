/*
 * Contract for switching the profile screen's loading, error and content states.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

public interface ProfileStateHandlerCallback {

    void hideProgressPanel();

    void hideProgressBarOnError();

    void refresh();
}
