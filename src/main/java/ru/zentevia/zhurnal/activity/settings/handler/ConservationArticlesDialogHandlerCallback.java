/*
 * Contract for opening the memory-type dialog with a given MemoryType preselected.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

import ru.zentevia.zhurnal.service.MemoryType;

public interface ConservationArticlesDialogHandlerCallback {
    void show(MemoryType memoryType);
}
