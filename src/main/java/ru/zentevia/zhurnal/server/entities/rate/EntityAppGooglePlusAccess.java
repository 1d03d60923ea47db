/*
 * Decodes the server's integer flags about the Google Plus rating prompt, offering boolean checks
 * over them alongside raw getters and setters. Each boolean check is true only when its value is
 * exactly 1, so a missing key, which leaves 0, reads as false.
 */
package ru.zentevia.zhurnal.server.entities.rate;

import com.google.gson.annotations.SerializedName;

public class EntityAppGooglePlusAccess {

    /**
     * Read from the JSON key show, and canShow turns it into a boolean.
     */
    private int show;

    @SerializedName("gplus_mode")
    private int googlePlusRatingEnable;

    /**
     * Mapped from has_gplus; isGooglePlusRatingDialogWasShown is true only when it equals 1.
     */
    @SerializedName("has_gplus")
    private int googlePlusRatingDialogWasShown;

    public boolean canShow() {
        return show == 1;
    }

    public boolean isGooglePlusRatingEnable() {
        return googlePlusRatingEnable == 1;
    }

    public boolean isGooglePlusRatingDialogWasShown() {
        return googlePlusRatingDialogWasShown == 1;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getGooglePlusRatingEnable() {
        return googlePlusRatingEnable;
    }

    public void setGooglePlusRatingEnable(int googlePlusRatingEnable) {
        this.googlePlusRatingEnable = googlePlusRatingEnable;
    }

    public int getGooglePlusRatingDialogWasShown() {
        return googlePlusRatingDialogWasShown;
    }

    public void setGooglePlusRatingDialogWasShown(int googlePlusRatingDialogWasShown) {
        this.googlePlusRatingDialogWasShown = googlePlusRatingDialogWasShown;
    }
}
