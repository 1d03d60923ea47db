/*
 * Keeps the offline-mode memory type stored in Settings consistent with whether StorageHelper
 * reports an external SD card.
 */
package ru.zentevia.zhurnal.utils;

import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.service.StorageHelper;

public class MemoryUtils {

    public static MemoryType getCurrentMemoryType() {
        return Settings.getOfflineModeMemoryType();
    }

    public static MemoryType switchCurrentMemoryTypeIfExternalStorageNotAvailable() {
        MemoryType currentMemoryType;

        if (StorageHelper.getInstance().isExternalSdCardExist()) {
            currentMemoryType = getCurrentMemoryType();
        } else {
            currentMemoryType = MemoryType.INTERNAL_STORAGE;
            // Persists the fallback, so later getCurrentMemoryType calls return INTERNAL_STORAGE
            // too, even after a card is inserted.
            Settings.saveOfflineModeMemoryType(currentMemoryType);
        }

        return currentMemoryType;
    }

    public static boolean isSdCardRemoved(MemoryType currentMemoryType) {
        // Non-short-circuit &: the card check runs even for internal storage; the result equals
        // that of &&.
        return currentMemoryType == MemoryType.EXTERNAL_STORAGE & !StorageHelper.getInstance().isExternalSdCardExist();
    }
}
