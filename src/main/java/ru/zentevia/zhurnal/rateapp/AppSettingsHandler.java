/*
 * Asks the server whether the Google Play and Google Plus rating prompts are enabled, at most once
 * a day for each, and stores the answers in Rating. Each mode is handled on its own: once the
 * server has reported it enabled, it is never asked about again. The request time is saved before
 * the request goes out, so a failed request also waits a day before the next try.
 */
package ru.zentevia.zhurnal.rateapp;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.server.entities.rate.EntityAppSettingsData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class AppSettingsHandler {

    public void checkNeedGetAppSettings() {
        if (!Rating.isGooglePlayModeEnableOnServer()) {
            if (canRequestGooglePlayRatingSetting()) {
                // The timestamp is saved before the request, not in onResponse, so an error still
                // counts as an attempt.
                Rating.saveLastTimeGooglePlaySettingRequest(System.currentTimeMillis());
                getGooglePlayModeState();
            }
        }
        if (!Rating.isGooglePlusModeEnableOnServer()) {
            if (canRequestGooglePlusRatingSetting()) {
                Rating.saveLastTimeGooglePlusSettingRequest(System.currentTimeMillis());
                getGooglePlusModeState();
            }
        }
    }

    private void getGooglePlayModeState() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "gplay");
        OnServerApiResponseListener<EntityAppSettingsData> listener = new OnServerApiResponseListener<EntityAppSettingsData>() {
            @Override
            public void onResponse(EntityAppSettingsData response, ResponseType source) {
                // The same flag goes to both the server-mode and the can-show settings. A false
                // answer keeps the mode off, so it is asked again after the next day has passed.
                boolean flag = response.getData().isGooglePlayEnable();
                Rating.saveGooglePlayModeEnableOnServer(flag);
                Rating.saveCanShowForGooglePlay(flag);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) {
            }
        };
        ServerApi.request(bundle, listener);
    }

    private void getGooglePlusModeState() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "gplus");
        OnServerApiResponseListener<EntityAppSettingsData> listener = new OnServerApiResponseListener<EntityAppSettingsData>() {
            @Override
            public void onResponse(EntityAppSettingsData response, ResponseType source) {
                boolean flag = response.getData().isGooglePlusEnable();
                Rating.saveGooglePlusModeEnableOnServer(flag);
                Rating.saveCanShowForGooglePlus(flag);
            }

            @Override
            public void onError(ServerApiException e, String errorMessage) {
            }
        };
        ServerApi.request(bundle, listener);
    }

    public static boolean canRequestGooglePlayRatingSetting() {
        // The comparison is strict: if the last request was at 10:00 yesterday, then at 10:00
        // today the difference equals 86,400,000 ms and the result is false, and one millisecond
        // later it is true.
        return System.currentTimeMillis() - Rating.getLastTimeGooglePlaySettingRequest() > getOneDayMillis();
    }

    public static boolean canRequestGooglePlusRatingSetting() {
        return System.currentTimeMillis() - Rating.getLastTimeGooglePlusSettingRequest() > getOneDayMillis();
    }

    public static long getOneDayMillis() {
        // One day is 86,400,000 ms.
        return TimeUnit.DAYS.toMillis(1);
    }
}
