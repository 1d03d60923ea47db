/*
 * Response model for the rubrics-topics request: Gson fills the rubric list from the JSON data
 * key, and the annotation ties the class to its endpoint and a threshold value.
 */
package ru.zentevia.zhurnal.server.entities.publications;

import android.app.AlarmManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.server.entities.EntityDefaultData;

import server.ServerApiEntity;

/**
 * The threshold is three days in milliseconds: INTERVAL_DAY is 86,400,000, and times 3 that gives
 * 259,200,000.
 */
@ServerApiEntity(url="get/rubricstopics", threshold = AlarmManager.INTERVAL_DAY * 3)
public class EntityPublicationRubricsData extends EntityDefaultData {

    /**
     * Starts as an empty list, so getRubrics returns an empty list rather than null when the
     * response has no data key.
     */
    @SerializedName("data")
    private List<EntityPublicationRubric> rubrics = new ArrayList<EntityPublicationRubric>();

    public List<EntityPublicationRubric> getRubrics() {
        return rubrics;
    }

    public void setRubrics(List<EntityPublicationRubric> rubrics) {
        this.rubrics = rubrics;
    }
}
