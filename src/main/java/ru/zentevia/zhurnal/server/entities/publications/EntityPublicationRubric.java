package ru.zentevia.zhurnal.server.entities.publications;

import com.google.gson.annotations.SerializedName;

/**
 * One rubric of the publications, shown as a tab.
 */
public final class EntityPublicationRubric {

    @SerializedName("rubric_id")
    private long rubricId;

    private String title;

    public long getRubricId() {
        return rubricId;
    }

    public String getTitle() {
        return title;
    }
}
