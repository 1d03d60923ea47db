/*
 * Holds the top level of the rubric tree under the JSON key "creativity", taken from the field
 * name, and is reached through EntityFilterData.getData().
 */
package ru.zentevia.zhurnal.server.entities.filter;

import java.util.ArrayList;
import java.util.List;

public class EntityFilterRubricsData {

    /**
     * Starts empty, so callers iterating it get no rubrics rather than a null when nothing sets
     * it.
     */
    private List<EntityFilterRubric> creativity = new ArrayList<>();

    @Override
    public String toString() {
        return "EntityFilterRubricsData{" +
                "creativity=" + creativity +
                '}';
    }

    public List<EntityFilterRubric> getCreativity() {
        return creativity;
    }

    public void setCreativity(List<EntityFilterRubric> creativity) {
        this.creativity = creativity;
    }

}
