/*
 * Looks up cities matching a typed string through the server autocomplete request and hands the
 * result to a listener, together with the string that produced it. Each findCitiesByInput call
 * cancels the previous listener and interrupts the previous request thread before it starts a new
 * request, so only the latest input should reach proceedResponse. An empty result is replaced by a
 * single placeholder city that carries the not-found text.
 */
package ru.zentevia.zhurnal.activity.registration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.autocomplete.city.EntityAutoCompleteCity;
import ru.zentevia.zhurnal.server.entities.autocomplete.city.EntityAutoCompleteCityData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class CityAutoSuggestHandler {

    private final Fragment mFragment;
    /**
     * Listener and call handle of the request in flight; findCitiesByInput replaces both on every
     * call and uses them only to stop that request.
     */
    private OnServerApiResponseListener<EntityAutoCompleteCityData> mAutoCompleteCityListener;
    private PrepareCall mPrepareCall;
    private CityAutoSuggestHandlerListener listener;

    public interface CityAutoSuggestHandlerListener {
        void onResponse(String searchString, List<EntityAutoCompleteCity> cities);
    }

    public CityAutoSuggestHandler(Fragment fragment, CityAutoSuggestHandlerListener listener) {
        mFragment = fragment;
        this.listener = listener;
    }

    /**
     * АПИ AutoCompleteCity
     */
    public void findCitiesByInput(final String input) {
        Bundle params = new Bundle();
        params.putString("city", input);

        // если запрос уже есть, то отменим его
        if (mAutoCompleteCityListener != null) {
            mAutoCompleteCityListener.cancel();
        }

        if (mPrepareCall != null) {
            mPrepareCall.interruptRequestThread();
        }

        // The captured input lets the response be reported against the string that was sent, not
        // against whatever was typed later.
        mAutoCompleteCityListener = new OnServerApiResponseListener<EntityAutoCompleteCityData>() {
            @Override
            public void onResponse(EntityAutoCompleteCityData data, ResponseType responseType) {
                proceedResponse(data, input);
            }

            @Override
            public void onError(ServerApiException e, String error) {
            }
        };

        mPrepareCall = ServerApi.request(params, mAutoCompleteCityListener);
    }

    private void proceedResponse(EntityAutoCompleteCityData data, String input) {
        List<EntityAutoCompleteCity> cities = data.getEntityAutoCompleteCities().getAutoCompleteCities();
        // The placeholder needs a Context for its string resource, so on an empty list a missing
        // or detached fragment drops the response without calling the listener at all.
        if (cities.isEmpty()) {
            if (mFragment == null || mFragment.getContext() == null) return;
            listener.onResponse(input, Collections.singletonList(createStubCity()));
        } else {
            listener.onResponse(input, cities);
        }
    }

    private EntityAutoCompleteCity createStubCity() {
        EntityAutoCompleteCity city = new EntityAutoCompleteCity();
        city.setName(mFragment.getContext().getString(R.string.city_not_found));
        city.setCityId(0);
        return city;
    }

}
