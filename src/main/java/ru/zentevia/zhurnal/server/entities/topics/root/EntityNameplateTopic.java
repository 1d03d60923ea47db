/*
 * Extends a list topic with a nameplate type read from nameplate_type and its text read from
 * nameplate_type_str; both are exposed by getters only.
 */
package ru.zentevia.zhurnal.server.entities.topics.root;

import com.google.gson.annotations.SerializedName;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class EntityNameplateTopic extends EntityListTopic {

    @SerializedName("nameplate_type")
    private int nameplateType;
    @SerializedName("nameplate_type_str")
    private String nameplateTypeDescription;

    public int getNameplateType() {
        return nameplateType;
    }

    public String getNameplateTypeDescription() {
        return nameplateTypeDescription;
    }
}
