/*
 * Holds the picture data object read from the Facebook auth response, stored in the field named
 * data.
 */
package ru.zentevia.zhurnal.socials.facebook;

public class EntityFaceBookAuthAvatar {

    private EntityFaceBookPictureData data;

    public EntityFaceBookPictureData getPictureData() {
        return data;
    }

    public void setData(EntityFaceBookPictureData data) {
        this.data = data;
    }
}
