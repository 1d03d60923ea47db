/*
 * Tracks the registration fields and keeps the trimmed email, password and name as the user types.
 * It also keeps a numeric city id, chosen from server-backed suggestions. After each change it
 * validates every field and tells its listener whether the form is complete. City typing feeds a
 * suggest handler. Its response refills the adapter, and when the typed text equals a returned
 * name (ignoring case) that city's id is set without a dropdown pick. A cityId of zero means no
 * city has been chosen.
 */
package ru.zentevia.zhurnal.activity.registration.internal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestAdapter;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestHandler;
import ru.zentevia.zhurnal.activity.registration.CityAutoSuggestWatcher;
import ru.zentevia.zhurnal.server.entities.autocomplete.city.EntityAutoCompleteCity;
import ru.zentevia.zhurnal.utils.StringUtils;

public class RegistrationAppender {

    /**
     * city starts as "" so clearCityByUserDeleting can compare lengths before any input. The other
     * strings stay null until first edited, and the password and name checks treat null as invalid
     * through TextUtils.isEmpty.
     */
    private String city = "", email, password, name;
    /**
     * Zero is the "no city" marker that isCityCorrect tests, so a valid id must be non-zero.
     */
    private int cityId;

    private EditText emailEditText, passwordEditText, nameEditText;
    private AutoCompleteTextView cityAutoComplete;
    private CityAutoSuggestAdapter adapter;

    private final Fragment mFragment;
    private final RegistrationAppenderListener listener;
    private CityAutoSuggestHandler handler;

    public RegistrationAppender(Fragment fragment, View root, RegistrationAppenderListener listener){
        mFragment = fragment;
        this.listener = listener;
        init(root);
    }

    private void initView(View view){
        emailEditText = view.findViewById(R.id.email_reg_text_edit);
        passwordEditText = view.findViewById(R.id.password_reg_text_edit);
        nameEditText = view.findViewById(R.id.name_text_edit);
        cityAutoComplete = view.findViewById(R.id.password_city_text_edit);
    }

    /**
     * Rebinds to new views and attaches fresh listeners while reusing the existing adapter,
     * handler and stored values.
     */
    public void refresh(View view){
        initView(view);
        setListeners();
    }

    /**
     * The adapter and handler are created before setListeners, which attaches the adapter and lets
     * the city watcher call the handler.
     */
    private void init(View view){
        initView(view);
        adapter = new CityAutoSuggestAdapter(mFragment.getContext(), R.layout.item_spinner_dropdown);
        initCityAutoSuggestHandler();
        setListeners();
    }

    private void setListeners(){
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means that leading or trailing spaces never count toward validation.
                email = s.toString().trim();
                checkFields();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString().trim();
                checkFields();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = s.toString().trim();
                checkFields();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cityAutoComplete.setAdapter(adapter);
        cityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dropdown pick sets the id directly from the adapter item at the clicked
                // position.
                cityId = ((EntityAutoCompleteCity) adapter.getItem(position)).getCityId();
                checkFields();
            }
        });
        cityAutoComplete.addTextChangedListener(new CityAutoSuggestWatcher(new CityAutoSuggestWatcher.CityListener() {
            @Override
            public void onTextChanged(String input) {
                clearCityByUserDeleting(input);
                // If clearCityByUserDeleting just emptied the view, no query is sent. For example,
                // with "Moscow" selected (city "Moscow", non-zero id), deleting one letter gives
                // input "Mosco": 5 < 6 and the id is set, so the text is cleared and city resets
                // to "".
                if(input.length() > 0 && cityAutoComplete.getText().length() == 0){
                    city = "";
                    return;
                }
                // city is stored trimmed, but the adapter query and server lookup get the raw
                // input.
                city = input.trim();
                adapter.setQuery(input);
                handler.findCitiesByInput(input);
            }

            @Override
            public void onTextDeleted() {
                // Full deletion drops the chosen id and the suggestions, and reports the form as
                // incomplete without running the other field checks.
                cityId = 0;
                adapter.setQuery("");
                cityAutoComplete.dismissDropDown();
                adapter.clear();
                listener.onFieldsIsNotCorrect();
            }
        }));
    }

    private void initCityAutoSuggestHandler(){
        handler = new CityAutoSuggestHandler(mFragment, new CityAutoSuggestHandler.CityAutoSuggestHandlerListener() {
            @Override
            public void onResponse(String input, List<EntityAutoCompleteCity> autoCompleteCities) {
                // Each response replaces the adapter's contents instead of adding to them.
                adapter.clear();
                adapter.addAll(autoCompleteCities);
                checkMatchesForQuery(autoCompleteCities);
            }
        });
    }

    private void clearCityByUserDeleting(String input){
        // The city counts as shrunk when the trimmed input is shorter than the last stored city,
        // which prompts a full reset of a selected city instead of a partial edit.
        boolean isCityShrunk = input.trim().length() < city.length();
        boolean isCityIdSet = cityId != 0;
        if(isCityShrunk && isCityIdSet){
            cityAutoComplete.setText("");
        }
    }

    private void checkFields(){
        if(allFieldsIsCorrect()){
            listener.onFieldsIsCorrect();
        }else{
            listener.onFieldsIsNotCorrect();
        }
    }

    /**
     * A name match closes the dropdown and re-runs the full check. No match clears the id, so text
     * typed after a selection cannot keep a stale id.
     */
    private void checkMatchesForQuery(List<EntityAutoCompleteCity> serverCities){
        if(cityIsEqualsWithSomeOneItem(serverCities)){
            cityAutoComplete.dismissDropDown();
            if(allFieldsIsCorrect()){
                listener.onFieldsIsCorrect();
            }else{
                listener.onFieldsIsNotCorrect();
            }
        }else{
            cityId = 0;
            listener.onFieldsIsNotCorrect();
        }
    }

    private boolean cityIsEqualsWithSomeOneItem(List<EntityAutoCompleteCity> currentCities){
        for(EntityAutoCompleteCity item : currentCities){
            // The whole view text is compared untrimmed and lower-cased. With duplicate names, the
            // first matching item's id wins.
            String cityFromView = cityAutoComplete.getText().toString().toLowerCase();
            String cityFromServer = item.getName().toLowerCase();
            if(cityFromView.equals(cityFromServer)){
                cityId = item.getCityId();
                return true;
            }
        }
        return false;
    }

    private boolean allFieldsIsCorrect(){
        // & binds tighter than &&, so when the email is valid the other three checks all run. None
        // of them have side effects, so the result is a plain AND of all four.
        return isEmailCorrect() && isPasswordCorrect() & isNameCorrect() & isCityCorrect();
    }

    public boolean isEmailCorrect(){
        return StringUtils.isEmailCorrect(email);
    }

    public boolean isPasswordCorrect(){
        // Checked on the trimmed value: 10 to 100 characters with no inner spaces, so "abc def
        // ghijk" fails even though it is long enough.
        return !TextUtils.isEmpty(password) && !password.contains(" ") && password.length() >= 10 && password.length() <= 100;
    }

    public boolean isNameCorrect(){
        // Checked on the trimmed value: 2 to 40 characters, and inner spaces are allowed.
        return !TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 40;
    }

    public boolean isCityCorrect(){
        return cityId != 0;
    }

    public String getEmail(){
        return email;
    }

    public String getPassword(){
        return password;
    }

    public String getName(){
        return name;
    }

    public int getCityId(){
        return cityId;
    }

    public interface RegistrationAppenderListener{

        void onFieldsIsCorrect();

        void onFieldsIsNotCorrect();
    }
}
