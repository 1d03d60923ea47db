/*
 * Mutable holder filled field by field through setters and read back through getters, with no
 * validation, defaults or checks of its own. Unset strings stay null and unset ints stay 0, so a
 * reader cannot tell a gender or city id of 0 from one that was never supplied. Nothing here links
 * fields to each other, so keeping related fields consistent is left to whoever sets them.
 */
package ru.zentevia.zhurnal.socials;

/**
 * Profile data from one social network, unified by SocialEntityHandler and completed on the
 * confirmation screen. Field names are the social registration request's field names.
 */
public class SocialRegistrationEntity {

    private String usnID;
    private String snName;
    private String login;
    private String birthday;
    private int gender;
    private String link;
    private String avatar;
    private String sn;
    /**
     * Stored apart from email; neither setter touches the other field, so copying one into the
     * other is left to the caller.
     */
    private String snEmail;
    private String email;
    /**
     * The city id and city name are set separately, so both must be set together to describe the
     * same city.
     */
    private int snCityId;
    private String snCityName;

    public String getUsnID() {
        return usnID;
    }

    public void setUsnID(String usnID) {
        this.usnID = usnID;
    }

    public String getSnName() {
        return snName;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSnEmail() {
        return snEmail;
    }

    public void setSnEmail(String snEmail) {
        this.snEmail = snEmail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSnCityId() {
        return snCityId;
    }

    public void setSnCityId(int snCityId) {
        this.snCityId = snCityId;
    }

    public String getSnCityName() {
        return snCityName;
    }

    public void setSnCityName(String snCityName) {
        this.snCityName = snCityName;
    }
}
