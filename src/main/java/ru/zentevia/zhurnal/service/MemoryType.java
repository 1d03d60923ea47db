/*
 * Selects which base directory FileManager uses for saved topic files.
 */
package ru.zentevia.zhurnal.service;

public enum MemoryType {

    INTERNAL_STORAGE,
    EXTERNAL_STORAGE
}
