/*
 * Turns an auth response from one of four networks into a SocialRegistrationEntity. Each overload
 * builds a fresh entity and copies in id, display name, login, birthday, gender, network code,
 * profile link and avatar. getEntity returns whichever entity was built last.
 */
package ru.zentevia.zhurnal.socials;

import ru.zentevia.zhurnal.socials.facebook.EntityFaceBookAuthResponse;
import ru.zentevia.zhurnal.socials.mailru.EntityMailRuAuthData;
import ru.zentevia.zhurnal.socials.ok.EntityOkAuthData;
import ru.zentevia.zhurnal.socials.vk.EntityVkAuthResponse;

/**
 * Класс обрабатывает данные соц. сетей. Унифицирует их и помещает в сущность для регистрации.
 */

public class SocialEntityHandler {

    /**
     * These codes are written to setSn as strings, one fixed code per overload.
     */
    private final String API_REQUEST_ID_VK     = "0";
    private final String API_REQUEST_ID_FB     = "1";
    private final String API_REQUEST_ID_MAIL_RU = "2";
    private final String API_REQUEST_ID_OK     = "3";

    //Cоциалка 0 - VK, 1 - Facebook, 2 - Mail.Ru, 3 - OK

    private SocialRegistrationEntity entity;


    public SocialEntityHandler () {

    }

    public void saveDataForRegistration(EntityVkAuthResponse response) {
        // Every save replaces the previous entity, so only the last network handled is kept.
        entity = new SocialRegistrationEntity();
        entity.setUsnID(response.getUserId());
        // Name and login are both first and last name joined by one space: first A and last B give
        // "A B".
        entity.setSnName(response.getFirstName() + " " + response.getLastName());
        entity.setLogin(response.getFirstName() + " " + response.getLastName());
        entity.setBirthday(response.getBdate());
        // VK sex 2 becomes 0, and any other value passes through unchanged, so 1 stays 1 and 0
        // stays 0.
        entity.setGender(response.getSex() == 2 ? 0 : response.getSex());
        entity.setSn(API_REQUEST_ID_VK);
        entity.setLink("https://www.vk.com/" + response.getDomain());
        entity.setAvatar(response.getPhotoMax());
    }

    public void saveDataForRegistration(EntityFaceBookAuthResponse response){

        entity = new SocialRegistrationEntity();
        entity.setUsnID(response.getUserId());
        entity.setSnName(response.getName());
        entity.setLogin(response.getName());
        // No birthday is read from this response, so a fixed empty string is stored.
        entity.setBirthday("");
        // Gender is 1 only for the exact string male and 0 otherwise. getGender() must be non-null
        // or equals throws.
        entity.setGender(response.getGender().equals("male")? 1 : 0);
        entity.setSn(API_REQUEST_ID_FB);
        entity.setLink(response.getLink());
        // The avatar URL is reached through picture and then picture data, so each must be
        // non-null.
        entity.setAvatar(response.getPicture().getPictureData().getUrl());
    }

    public void saveDataForRegistration(EntityMailRuAuthData response){

        entity = new SocialRegistrationEntity();
        entity.setUsnID(response.getUserId());
        entity.setSnName(response.getNick());
        entity.setLogin(response.getNick());
        entity.setBirthday(response.getBirthday());
        // Mail.Ru sex 0 maps to 1 and any other value maps to 0.
        entity.setGender(response.getSex() == 0 ? 1 : 0);
        entity.setSn(API_REQUEST_ID_MAIL_RU);
        entity.setLink(response.getLink());
        entity.setAvatar(response.getPic190());
    }

    public void saveDataForRegistration(EntityOkAuthData response){

        entity = new SocialRegistrationEntity();
        entity.setUsnID(response.getUserId());
        entity.setSnName(response.getFirstName() + " " + response.getLastName());
        entity.setLogin(response.getFirstName() + " " + response.getLastName());
        entity.setBirthday(response.getBirthday());
        // As with FB, only the exact string male gives 1, and a null gender makes equals throw.
        entity.setGender(response.getGender().equals("male") ? 1 : 0);
        entity.setSn(API_REQUEST_ID_OK);
        entity.setLink(response.getUrl());
        entity.setAvatar(response.getPic4());
    }

    /**
     * Returns null until one of the save overloads has run.
     */
    public SocialRegistrationEntity getEntity() {
        return     entity;
    }
}
