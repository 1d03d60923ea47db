/*
 * Holds two integer flags, read from gplay_mode and gplus_mode, with boolean checks that are true
 * only for 1.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import com.google.gson.annotations.SerializedName;

public class EntityAppSettings {

    /**
     * Uses the same keys as EntityAppRatingAccess and EntityAppGooglePlusAccess, but is filled
     * from a separate endpoint.
     */
    @SerializedName("gplay_mode")
    private int googlePlayEnable;

    @SerializedName("gplus_mode")
    private int googlePlusEnable;

    public boolean isGooglePlayEnable() {
        return googlePlayEnable == 1;
    }

    public boolean isGooglePlusEnable() {
        return googlePlusEnable == 1;
    }

    public int getGooglePlayEnable() {
        return googlePlayEnable;
    }

    public void setGooglePlayEnable(int googlePlayEnable) {
        this.googlePlayEnable = googlePlayEnable;
    }

    public int getGooglePlusEnable() {
        return googlePlusEnable;
    }

    public void setGooglePlusEnable(int googlePlusEnable) {
        this.googlePlusEnable = googlePlusEnable;
    }
}
