/*
 * One support rubric with an integer id read from r_id and a title.
 */
package ru.zentevia.zhurnal.server.entities.support;

import com.google.gson.annotations.SerializedName;

public final class EntitySupportTopic {
    @SerializedName("r_id")
    private int rId;
    private String title;

    /**
     * Returns the title so the rubric shows as its title wherever toString is used; with no title
     * in the JSON this returns null.
     */
    @Override
    public String toString() {
        return title;
    }

    public int getrId() {
        return rId;
    }

    public String getTitle() {
        return title;
    }
}
