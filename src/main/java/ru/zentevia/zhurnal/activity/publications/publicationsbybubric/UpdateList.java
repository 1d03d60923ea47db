/*
 * Callback asking the owner to reload the list, optionally clearing first.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

public interface UpdateList {

    void update(boolean isNeedClearList);
}
