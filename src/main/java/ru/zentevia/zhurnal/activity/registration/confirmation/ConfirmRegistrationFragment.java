/*
 * Shows the social-registration confirmation screen and connects the form controller to the
 * request handler. When the activity is created it builds a ConfirmRegistrationHandler, whose
 * callbacks start the login flow or show an error, and a SocialConfirmation, whose confirm
 * callback stores email and city in the handler and sends the request. setUserFields then gives
 * the prefilled social profile to both. showMainScreenAfterReg goes to MainActivity.proceedLogin
 * and decides whether this screen is popped after a successful login.
 */
package ru.zentevia.zhurnal.activity.registration.confirmation;

import android.os.Bundle;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.LoginLogoutHandler;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.server.entities.registration.social.EntitySocialRegData;
import ru.zentevia.zhurnal.server.errors.ErrorDialog;
import ru.zentevia.zhurnal.server.errors.ServerApiErrors;
import ru.zentevia.zhurnal.socials.SocialRegistrationEntity;
import ru.zentevia.zhurnal.utils.DialogUtils;

import server.ServerApiException;

/**
 * The annotations give the screen's name and analytics name as string resources and its layout
 * resource.
 */
@FragmentMeta(name = R.string.registration_screen_name, analytic = R.string.registration_confirm_analytics_name)
@FragmentLayout(R.layout.fragment_registration_confirm)
public class ConfirmRegistrationFragment extends RichFragment {
    //region FIELDS
    private boolean showMainScreenAfterReg = true;

    /**
     * Kept across view recreation; a null value tells onActivityCreated that the helpers still
     * have to be built.
     */
    private SocialConfirmation socialConfirmation;
    private ConfirmRegistrationHandler confirmRegistrationHandler;
    /**
     * Social profile data used to prefill the form and to build the request; null when the empty
     * constructor was used.
     */
    private SocialRegistrationEntity socialRegistrationEntity;
    //endregion FIELDS

    //region CONSTRUCTORS
    public ConfirmRegistrationFragment() {

    }

    /**
     * When the system recreates a fragment it calls the empty constructor, so these arguments are
     * not restored and the entity stays null.
     */
    public ConfirmRegistrationFragment(boolean showMainScreenAfterReg, SocialRegistrationEntity socialRegistrationEntity) {
        this.showMainScreenAfterReg = showMainScreenAfterReg;
        this.socialRegistrationEntity = socialRegistrationEntity;
    }
    //endregion CONSTRUCTORS

    //region LIFE CYCLE
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Helpers are built on first creation, and again when the system recreated this fragment.
        // When the same fragment gets a new view, the existing SocialConfirmation is only rebound
        // to it.
        if (socialConfirmation == null) {
            confirmRegistrationHandler = new ConfirmRegistrationHandler(new ConfirmRegistrationHandler.Listener() {
                @Override
                public void onSocialRegistered(EntitySocialRegData socialRegisteredEntity) {
                    // The response can arrive after the fragment is removed. Returning early
                    // keeps getActivity() from being used then.
                    if (getActivity() == null) {
                        return;
                    }

                    ((MainActivity) getActivity()).proceedLogin(showMainScreenAfterReg, new LoginLogoutHandler.RequestListener() {
                        @Override
                        public void onSuccess() {
                            // When the main screen is not shown, the back press leaves this screen
                            // before the confirmation message appears.
                            if (!showMainScreenAfterReg) {
                                getActivity().onBackPressed();
                            }
                            DialogUtils.showMessage(getActivity(), getContext().getString(R.string.registration_confirmation_is_needed));
                        }

                        @Override
                        public void onError() {
                            // A failed login only removes the overlay; no message is shown here.
                            socialConfirmation.hideProgress();
                        }
                    });
                }

                @Override
                public void onGotSocialError(ServerApiException serverException, String message) {
                    // The overlay is hidden first; the error dialog is shown only while the
                    // fragment is still attached.
                    socialConfirmation.hideProgress();
                    if (getActivity() == null) {
                        return;
                    }
                    ErrorDialog.showByType(getActivity(), ServerApiErrors.getErrorByException(serverException), message);
                }
            });

            // getView() is already available here, since onActivityCreated runs after the
            // fragment's view has been created.
            socialConfirmation = new SocialConfirmation(this, getView(), new SocialConfirmation.Listener() {
                @Override
                public void onConfirmButtonIsPressed(String email, int cityId, String city) {
                    // The save has to come first because the request bundle is read from the same
                    // entity; both calls need setEntity to have run in setUserFields.
                    confirmRegistrationHandler.saveCityAndEmail(email, cityId, city);
                    confirmRegistrationHandler.proceedSocialRegistration();
                }

                @Override
                public void onEmailIsNotCorrect() {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_invalid_email_format));
                }

                @Override
                public void onCityIsNotCorrect() {
                    DialogUtils.showMessage(getContext(), getString(R.string.city_not_found));
                }
            });
        } else {
            // Only the view references and listeners are rebound; the existing CityAppender and
            // its resolved cityId are kept.
            socialConfirmation.refresh(getView());
        }

        // Runs on both paths, so a new view is prefilled again and the social email replaces
        // whatever the field held.
        setUserFields();
    }

    //endregion LIFE CYCLE

    //region LOGIC
    private void setUserFields() {
        if (socialRegistrationEntity == null) {
            return;
        }

        confirmRegistrationHandler.setEntity(socialRegistrationEntity);
        socialConfirmation.setRequiredCredentials(
                socialRegistrationEntity.getEmail(),
                socialRegistrationEntity.getAvatar(),
                socialRegistrationEntity.getSnName()
        );
    }
    //endregion LOGIC
}
