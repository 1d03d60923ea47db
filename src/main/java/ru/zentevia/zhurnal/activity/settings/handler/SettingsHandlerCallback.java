/*
 * Contract for receiving a chosen MemoryType from the settings handling code.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

import ru.zentevia.zhurnal.service.MemoryType;

public interface SettingsHandlerCallback {
    void setMemoryType(MemoryType memoryType);
}
