/*
 * Contract for starting a logout from the settings screen.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

public interface SettingsRequestHandlerCallback {
    void tryLogout();
}
