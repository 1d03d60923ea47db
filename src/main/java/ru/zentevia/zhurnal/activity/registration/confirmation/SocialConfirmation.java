/*
 * Controls the confirmation form: avatar, name, email field, city field through CityAppender,
 * rules link, confirm button and progress overlay. It mirrors the email text and the resolved
 * cityId in fields and enables the confirm button only while the email is non-empty and cityId is
 * non-zero. This is rechecked on every email edit and every CityAppender callback. Pressing
 * confirm checks the email format and the city, shows the overlay and passes the values to the
 * Listener, whose owner hides the overlay again on failure. refresh rebinds everything to a new
 * view without recreating the CityAppender or the image loader.
 */
package ru.zentevia.zhurnal.activity.registration.confirmation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.rules.RulesFragment;
import ru.zentevia.zhurnal.activity.rules.RulesType;
import ru.zentevia.zhurnal.utils.PhotoUtils;
import ru.zentevia.zhurnal.utils.StringUtils;

class SocialConfirmation {

    //region FIELDS
    private final Fragment mFragment;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private CityAppender cityAppender;

    /**
     * Copy of CityAppender's resolved id; 0 means no valid city.
     */
    private int cityId;
    /**
     * Copy of the email field text, updated on each edit and by setRequiredCredentials.
     */
    private String email = "";

    //region VIEWS
    private EditText emailEditText;
    private Button confirmRegisterButton;
    private RelativeLayout progressLayout;
    private ImageView socialAvatar;
    private TextView userName;
    private TextView rulesTextButton;
    //endregion VIEWS

    private final Listener listener;
    //endregion FIELDS

    //region CONSTRUCTORS
    protected SocialConfirmation(Fragment fragment, View view, Listener listener) {
        this.mFragment = fragment;
        this.listener = listener;

        init(view);
    }
    //endregion CONSTRUCTORS

    //region INIT
    private void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_overlay);

        socialAvatar = view.findViewById(R.id.social_avatar);
        userName = view.findViewById(R.id.social_name);
        emailEditText = view.findViewById(R.id.social_registration_email_confirmation);
        confirmRegisterButton = view.findViewById(R.id.button_social_registration);
        rulesTextButton = view.findViewById(R.id.social_button_rules);
    }

    public void refresh(View view) {
        // Views are looked up again and listeners reattached because the old references belong to
        // the previous view.
        initView(view);
        cityAppender.init(view);
        setListeners();
    }

    private void init(View view) {
        initView(view);
        // initView has to run first: CityAppender's callbacks enable or disable
        // confirmRegisterButton.
        initCityAppender(view);
        setListeners();
        // Must have run before setRequiredCredentials, which uses imageLoader and options.
        initImageLoader();
    }

    private void initCityAppender(View view) {
        this.cityAppender = new CityAppender(mFragment, view, new CityAppender.Listener() {
            @Override
            public void onFieldIsNotCorrect() {
                cityId = 0;
                confirmRegisterButton.setEnabled(false);
            }

            @Override
            public void onFieldIsCorrect(int id, String cityName) {
                // The id is read back from CityAppender; both of its callers set that id before
                // calling, so it equals the id argument.
                cityId = cityAppender.getCityId();
                if (!TextUtils.isEmpty(email) && cityIsCorrect()) {
                    confirmRegisterButton.setEnabled(true);
                } else {
                    confirmRegisterButton.setEnabled(false);
                }
            }
        });
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = PhotoUtils.getCircleDisplayOptions(R.drawable.no_avatar, R.drawable.no_avatar, R.drawable.no_avatar);
    }

    private void setListeners() {
        confirmRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAllFields();
            }
        });

        // The rules link opens the rules screen through MainActivity, so the host activity has to
        // be a MainActivity.
        rulesTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mFragment.getActivity()).openFragmentForce(new RulesFragment(RulesType.RULES));
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for programmatic setText calls, such as the one in
                // setRequiredCredentials.
                updateConfirmButtonStatus(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateConfirmButtonStatus(CharSequence s) {
        email = s.toString();
        // Only emptiness is checked here, so "a@" together with a valid city enables the button
        // and the format error appears on press.
        if (!TextUtils.isEmpty(email) && cityIsCorrect()) {
            confirmRegisterButton.setEnabled(true);
        } else {
            confirmRegisterButton.setEnabled(false);
        }
    }

    private void checkAllFields() {
        // The email is checked before the city, so at most one message is shown per press.
        if (!emailIsCorrect()) {
            listener.onEmailIsNotCorrect();
            return;
        }

        if (!cityIsCorrect()) {
            listener.onCityIsNotCorrect();
            return;
        }

        // The overlay stays up until the owner calls hideProgress; success does not hide it here.
        showProgress();

        listener.onConfirmButtonIsPressed(
                email,
                cityId,
                cityAppender.getText()
        );
    }

    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }
    //endregion INIT

    //region LOGIC
    private boolean emailIsCorrect() {
        return StringUtils.isEmailCorrect(email);
    }

    private boolean cityIsCorrect() {
        return cityId != 0;
    }

    public void setRequiredCredentials(String emailValue, String avatarUrl, String name) {
        this.email = emailValue;
        // setText triggers the email watcher, which recomputes the confirm button state from the
        // new email.
        emailEditText.setText(email);

        // The no_avatar drawable is given for all three image states of the circular display
        // options.
        imageLoader.displayImage(avatarUrl, socialAvatar, options);
        userName.setText(name);
    }
    //endregion LOGIC

    //region HELPER-CLASSES
    protected interface Listener {
        void onConfirmButtonIsPressed(String email, int cityId, String cityName);

        void onEmailIsNotCorrect();

        void onCityIsNotCorrect();
    }
    //endregion HELPER-CLASSES
}
