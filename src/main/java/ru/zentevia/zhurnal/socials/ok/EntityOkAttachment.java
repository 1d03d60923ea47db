/*
 * Collects share media entries, kept in append order, which Gson writes as a JSON array under the
 * "media" key; the list starts empty.
 */
package ru.zentevia.zhurnal.socials.ok;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntityOkAttachment {

    @SerializedName("media")
    private List<EntityOkMedia> entityOkMedia = new ArrayList<>();

    public void appendMedia(EntityOkMedia media) {
        entityOkMedia.add(media);
    }

    public void setEntityOkMedia(List<EntityOkMedia> entityOkMedia) {
        this.entityOkMedia = entityOkMedia;
    }
}
