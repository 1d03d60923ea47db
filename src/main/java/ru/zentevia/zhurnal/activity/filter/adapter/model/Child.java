package ru.zentevia.zhurnal.activity.filter.adapter.model;

/**
 * A selectable filter row inside a parent: a sorting option or a sub-rubric.
 */
public class Child implements Selectable {

    private final long id;
    private final String title;
    private boolean selected;

    public Child(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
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
