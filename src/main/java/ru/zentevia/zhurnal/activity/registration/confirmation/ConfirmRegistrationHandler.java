/*
 * Collects the social-registration data and sends it to the server. The caller has to call
 * setEntity first, then saveCityAndEmail with the user's confirmed values, then
 * proceedSocialRegistration, which turns the entity into a Bundle and passes it to
 * ServerApi.request. On success the session id is stored before the listener is told; on failure
 * the exception and message go straight to the listener.
 */
package ru.zentevia.zhurnal.activity.registration.confirmation;

import android.os.Bundle;

import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.registration.social.EntitySocialRegData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.socials.SocialRegistrationEntity;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

class ConfirmRegistrationHandler {

    //region FIELDS
    private SocialRegistrationEntity entity;
    private final Listener listener;
    //endregion FIELDS

    //region CONSTRUCTORS
    public ConfirmRegistrationHandler(Listener listener) {
        this.listener = listener;
    }
    //endregion CONSTRUCTORS

    //region HELPER-METHODS
    public void setEntity(SocialRegistrationEntity entity) {
        this.entity = entity;
    }
    //endregion HELPER-METHODS

    //region LOGIC
    public void saveCityAndEmail(String email, int cityId, String cityName) {
        // The single confirmed email is written to both the social-network email field and the
        // account email field.
        entity.setSnEmail(email);
        entity.setEmail(email);
        entity.setSnCityId(cityId);
        entity.setSnCityName(cityName);
    }

    public void proceedSocialRegistration() {
        ServerApi.request(
                createRequestBundle(),
                new OnServerApiResponseListener<EntitySocialRegData>() {
                    @Override
                    public void onResponse(EntitySocialRegData response, ResponseType type) {
                        // The session id is stored before the listener runs, so anything the
                        // listener starts can already read it.
                        User.saveSessionId(response.getSessionId());
                        listener.onSocialRegistered(response);
                    }

                    @Override
                    public void onError(ServerApiException e, String message) {
                        listener.onGotSocialError(e, message);
                    }
                }
        );
    }

    private Bundle createRequestBundle() {
        // Keys are the request field names; gender and snCityId are sent as ints and every other
        // field as a string.
        Bundle fields = new Bundle();

        fields.putString("usnID", entity.getUsnID());
        fields.putString("snName", entity.getSnName());
        fields.putString("login", entity.getLogin());
        fields.putString("birthday", entity.getBirthday());
        fields.putInt("gender", entity.getGender());
        fields.putString("sn", entity.getSn());
        fields.putString("link", entity.getLink());
        fields.putString("avatar", entity.getAvatar());
        fields.putString("snEmail", entity.getSnEmail());
        fields.putString("email", entity.getEmail());

        fields.putInt("snCityId", entity.getSnCityId());
        fields.putString("snCityName", entity.getSnCityName());

        return fields;
    }
    //endregion LOGIC

    //region HELPER-CLASSES
    public interface Listener {
        void onSocialRegistered(EntitySocialRegData socialRegisteredEntity);

        void onGotSocialError(ServerApiException serverException, String message);
    }
    //endregion HELPER-CLASSES
}
