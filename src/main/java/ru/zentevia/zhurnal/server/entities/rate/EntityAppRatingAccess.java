/*
 * Carries the server's answer about the app rating prompt: integer flags for showing, feedback and
 * the Google Play mode, plus a count. hasFeedback and isGooglePlayModeEnable are true only for the
 * value 1. show and showCount have only raw accessors.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import com.google.gson.annotations.SerializedName;

public class EntityAppRatingAccess {

    private int show;

    /**
     * A count, not a flag, so it has no boolean view.
     */
    @SerializedName("show_count")
    private int showCount;

    @SerializedName("has_feedback")
    private int hasFeedback;

    @SerializedName("gplay_mode")
    private int googlePlayModeEnable;

    /**
     * Shares its name with the field, which Java allows because methods and fields are kept in
     * separate namespaces.
     */
    public boolean hasFeedback() {
        return hasFeedback == 1;
    }

    public boolean isGooglePlayModeEnable() {
        return googlePlayModeEnable == 1;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getHasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(int hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public int getGooglePlayModeEnable() {
        return googlePlayModeEnable;
    }

    public void setGooglePlayModeEnable(int googlePlayModeEnable) {
        this.googlePlayModeEnable = googlePlayModeEnable;
    }
}
