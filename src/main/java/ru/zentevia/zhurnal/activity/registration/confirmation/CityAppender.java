/*
 * Drives the city field of the confirmation form and tells its Listener whether the typed text
 * currently maps to a known city id, with 0 meaning none. Each text change passes the trimmed
 * query to the suggestion handler. The handler's response refills the adapter, then
 * checkMatchesForQuery compares the field text with the returned names and either sets cityId or
 * resets it to 0. Choosing a dropdown item sets cityId directly from that item. The handler is
 * built before init because the text listener that init attaches calls it on every change.
 */
package ru.zentevia.zhurnal.activity.registration.confirmation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestAdapter;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestHandler;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestWatcher;
import ru.zentevia.zhurnal.server.entities.autocomplete.city.EntityAutoCompleteCity;

class CityAppender {

    //region FIELDS
    private final Fragment mFragment;

    private CityAutoSuggestAdapter adapter;
    private CityAutoSuggestHandler handler;

    private AutoCompleteTextView cityAutoComplete;
    /**
     * Last trimmed query, kept so a later change can tell whether the text got shorter.
     */
    private String city = "";
    /**
     * Id of the resolved city; 0 whenever the text matches no suggestion.
     */
    private int cityId;

    private final Listener listener;
    //endregion FIELDS

    //region CONSTRUCTORS
    protected CityAppender(Fragment fragment, View view, Listener listener) {
        this.mFragment = fragment;
        this.listener = listener;
        initCityAutoSuggestHandler();

        init(view);
    }
    //endregion CONSTRUCTORS

    //region INIT
    public void init(View view) {
        // init can run again for a new view (SocialConfirmation.refresh calls it); the field and
        // adapter are replaced while the handler is kept.
        cityAutoComplete = view.findViewById(R.id.social_city_auto_complete);
        adapter = new CityAutoSuggestAdapter(mFragment.getContext(), R.layout.item_spinner_dropdown);
        cityAutoComplete.setAdapter(adapter);
        setListeners();
    }

    private void initCityAutoSuggestHandler() {
        handler = new CityAutoSuggestHandler(mFragment, new CityAutoSuggestHandler.CityAutoSuggestHandlerListener() {
            @Override
            public void onResponse(String toAutocomplete, List<EntityAutoCompleteCity> cities) {
                // The adapter field is read when the response arrives, so after a re-init the
                // newest adapter is filled.
                adapter.clear();
                adapter.addAll(cities);
                adapter.notifyDataSetChanged();

                checkMatchesForQuery(cities);
            }
        });
    }

    private void setListeners() {
        cityAutoComplete.addTextChangedListener(new CityAutoSuggestWatcher(new CityAutoSuggestWatcher.CityListener() {

            @Override
            public void onTextChanged(String query) {
                // Runs before city is overwritten, so it compares the new query against the
                // previous one.
                clearCityByUserDeleting(query);
                // An empty field with a non-empty query means the line above just cleared it, so
                // the stale query is dropped and no search is sent.
                if (cityAutoComplete.getText().length() == 0 && !query.trim().isEmpty()) {
                    city = "";
                    return;
                }
                city = query.trim();
                adapter.setQuery(query);
                handler.findCitiesByInput(query);
            }

            @Override
            public void onTextDeleted() {
                // Clearing the field drops any resolved id, hides and empties the suggestions, and
                // marks the field invalid.
                cityId = 0;
                adapter.setQuery("");
                cityAutoComplete.dismissDropDown();
                adapter.clear();
                listener.onFieldIsNotCorrect();
            }
        }));

        cityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item whose id is 0 is reported as invalid even though it was picked.
                cityId = adapter.getItem(position).getCityId();
                if (cityId == 0) {
                    listener.onFieldIsNotCorrect();
                } else {
                    listener.onFieldIsCorrect(cityId, cityAutoComplete.getText().toString());
                }
            }
        });
    }
    //endregion INIT

    //region LOGIC
    private void clearCityByUserDeleting(String s) {
        String cityToFind = s.trim();
        // Only lengths are compared: with "Moscow" chosen (cityId non-zero), deleting to "Mosco"
        // gives 5 < 6 and wipes the field, while replacing the text with another text of the same
        // length does not.
        boolean isTextDeleted = cityToFind.length() < city.length();
        boolean cityWasSelectedFromDropdown = cityId != 0;
        if (isTextDeleted && cityWasSelectedFromDropdown) {
            cityAutoComplete.setText("");
        }
    }

    private void checkMatchesForQuery(List<EntityAutoCompleteCity> cities) {
        // cityIsEqualsWithSomeOneItem sets cityId as a side effect, so the id passed on the next
        // line is the matched city's.
        if (cityIsEqualsWithSomeOneItem(cities)) {
            cityAutoComplete.dismissDropDown();
            listener.onFieldIsCorrect(cityId, cityAutoComplete.getText().toString());
        } else {
            // No match in this response invalidates any id chosen earlier.
            cityId = 0;
            listener.onFieldIsNotCorrect();
        }
    }

    private boolean cityIsEqualsWithSomeOneItem(List<EntityAutoCompleteCity> cities) {
        for (EntityAutoCompleteCity c : cities) {
            // The current field text, untrimmed, is compared case-insensitively and in full with
            // each name; the first equal name wins, so "moscow" matches "Moscow", while "Mosc"
            // matches neither.
            if (cityAutoComplete.getText().toString().toLowerCase().equals(c.getName().toLowerCase())) {
                cityId = c.getCityId();
                return true;
            }
        }
        return false;
    }
    //endregion LOGIC

    //region HELPERS
    public int getCityId() {
        return cityId;
    }

    public String getText() {
        return String.valueOf(cityAutoComplete.getText());
    }
    //endregion HELPERS

    //region HELPER-CLASSES
    protected interface Listener {
        void onFieldIsCorrect(int id, String cityName);

        void onFieldIsNotCorrect();
    }
    //endregion HELPER-CLASSES
}
