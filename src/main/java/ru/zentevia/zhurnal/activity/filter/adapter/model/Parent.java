package ru.zentevia.zhurnal.activity.filter.adapter.model;

import java.util.List;

/**
 * A filter row that may hold children. The type tells sorting rows, the rubrics header and
 * creativity rubrics apart.
 */
public class Parent implements com.bignerdranch.expandablerecyclerview.model.Parent<Child>, Selectable {

    public enum Type {
        SORTING,
        CREATIVITY_HEADER,
        CREATIVITY
    }

    private final long id;
    private final String title;
    private final Type type;
    private final List<Child> childList;
    private boolean selected;

    public Parent(long id, String title, Type type, List<Child> childList) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.childList = childList;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    @Override
    public List<Child> getChildList() {
        return childList;
    }

    /**
     * The adapter opens parents itself, so all of them start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setAsSelected(boolean selected) {
        this.selected = selected;
    }
}
