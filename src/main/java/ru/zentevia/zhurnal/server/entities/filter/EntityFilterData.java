/*
 * Wraps the rubric filter response: the JSON key "data" maps by field name to
 * EntityFilterRubricsData, which holds the top-level EntityFilterRubric list.
 */
package ru.zentevia.zhurnal.server.entities.filter;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

@ServerApiEntity(url = "get/creativitytopics", threshold = 86400000L)
public class EntityFilterData extends EntityDefaultData {

    /**
     * Has no initializer, so it stays null until the response or setData supplies it.
     */
    private EntityFilterRubricsData data;

    @Override
    public String toString() {
        return "EntityFilterData{" +
                "data=" + data +
                '}';
    }

    public EntityFilterRubricsData getData() {
        return data;
    }

    public void setData(EntityFilterRubricsData data) {
        this.data = data;
    }

}
