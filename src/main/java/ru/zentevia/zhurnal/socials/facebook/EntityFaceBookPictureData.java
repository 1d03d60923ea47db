package ru.zentevia.zhurnal.socials.facebook;

/**
 * The "data" object of the /me picture field.
 */
public class EntityFaceBookPictureData {

    private String url;

    public String getUrl() {
        return url;
    }
}
