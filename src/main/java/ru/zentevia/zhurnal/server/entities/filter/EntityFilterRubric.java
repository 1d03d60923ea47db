/*
 * Models one node of a rubric tree: each rubric has an id, a title, a child flag and a list of
 * nested rubrics of the same type.
 */
package ru.zentevia.zhurnal.server.entities.filter;

import java.util.ArrayList;
import java.util.List;

public class EntityFilterRubric {

    private long id;
    private String title;

    private boolean isChild;

    /**
     * Starts empty so a leaf rubric still has a usable list; toString calls the list's toString,
     * which recurses through and prints the whole subtree.
     */
    private List<EntityFilterRubric> list = new ArrayList<>();

    @Override
    public String toString() {
        return "EntityFilterRubric{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Makes a shallow copy: the clone shares this rubric's list, so adding a child through
     * clone.getList() also adds it to this rubric's list.
     */
    public final EntityFilterRubric getClone() {
        EntityFilterRubric clone = new EntityFilterRubric();
        clone.setId(id);
        clone.setTitle(title);
        clone.setList(list);
        clone.setChild(isChild);
        return clone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EntityFilterRubric> getList() {
        return list;
    }

    public void setList(List<EntityFilterRubric> list) {
        this.list = list;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }
}
