/*
 * Holds the integer result of rating a comment, read from the result key.
 */
package ru.zentevia.zhurnal.server.entities.comments;

/**
 * Результат оценки комментария.
 */
public final class EntityRateComment {
    private int result;

    public int getResult() {
        return result;
    }
}
