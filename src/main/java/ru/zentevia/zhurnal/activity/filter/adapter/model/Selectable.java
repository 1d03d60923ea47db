/*
 * Contract for items that report and change their own selected state.
 */
package ru.zentevia.zhurnal.activity.filter.adapter.model;

public interface Selectable {

    boolean isSelected();

    void setAsSelected(boolean selected);

}
