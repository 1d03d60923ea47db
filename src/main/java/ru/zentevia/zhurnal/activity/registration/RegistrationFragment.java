/*
 * Hosts the registration screen and wires a form for email, password, name and city, plus four
 * social sign-in providers, to a shared RegistrationHandler and a full-screen progress overlay.
 * The handlers are built only on the first onActivityCreated; when the view is later recreated,
 * they are kept and re-attached to the new view, and the overlay's last visibility is restored
 * from a field. A social sign-in first saves the provider's user data and then asks the server to
 * log in with the provider id. If that login fails with a social error, the saved data opens the
 * confirmation screen, while a successful login is passed to the hosting MainActivity.
 */
package ru.zentevia.zhurnal.activity.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.LoginLogoutHandler;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.registration.confirmation.ConfirmRegistrationFragment;
import ru.zentevia.zhurnal.activity.registration.internal.InternalRegistration;
import ru.zentevia.zhurnal.server.errors.ErrorDialog;
import ru.zentevia.zhurnal.server.errors.ServerApiErrors;
import ru.zentevia.zhurnal.socials.SocialEntityHandler;
import ru.zentevia.zhurnal.socials.facebook.EntityFaceBookAuthResponse;
import ru.zentevia.zhurnal.socials.facebook.FaceBookAuthorization;
import ru.zentevia.zhurnal.socials.mailru.EntityMailRuAuthData;
import ru.zentevia.zhurnal.socials.mailru.MailRuAuthorization;
import ru.zentevia.zhurnal.socials.ok.EntityOkAuthData;
import ru.zentevia.zhurnal.socials.ok.OkAuthorization;
import ru.zentevia.zhurnal.socials.vk.EntityVkAuthResponse;
import ru.zentevia.zhurnal.socials.vk.VKAuthorization;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.views.social.AuthContext;

import server.ServerApiException;

@FragmentMeta(name = R.string.registration_screen_name, analytic = R.string.registration_analytics_name)
@FragmentLayout(R.layout.fragment_registration)
public class RegistrationFragment extends RichFragment {

    /**
     * Stays true after the first onActivityCreated, so the handlers and the state they hold
     * survive view recreation instead of being rebuilt.
     */
    private boolean mIsInit;

    private InternalRegistration internalRegistration;
    private AuthContext mAuthContext;
    private SocialEntityHandler socialEntityHandler;
    private RegistrationHandler registrationHandler;

    // идентификатор социального провайдера, передаваемый в запрос входа через соцсеть
    private final String API_REQUEST_ID_VK = "0";
    private final String API_REQUEST_ID_FB = "1";
    private final String API_REQUEST_ID_MAIL_RU = "2";
    private final String API_REQUEST_ID_OK = "3";

    private RelativeLayout progressLayout;
    /**
     * Passed to MainActivity.proceedLogin; when false, the screen also closes itself with a back
     * press after a successful login.
     */
    private boolean needShowMainScreenAfterReg = true;
    /**
     * Mirrors the overlay's visibility so initProgressLayout can restore it on a recreated view;
     * for example, a request started before the view was rebuilt still shows the overlay
     * afterwards.
     */
    private int mProgressVisibility = View.GONE;

    /**
     * The framework uses the no-argument constructor when it recreates the fragment; that path
     * leaves needShowMainScreenAfterReg at true.
     */
    public RegistrationFragment() {
    }

    public RegistrationFragment(boolean needShowMainScreenAfterReg) {
        this.needShowMainScreenAfterReg = needShowMainScreenAfterReg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before any callback below calls showProgress or hideProgress, and it runs again
        // for every new view so progressLayout does not keep a discarded view.
        initProgressLayout();
        if (!mIsInit) {
            registrationHandler = new RegistrationHandler(new RegistrationHandler.RegistrationHandlerListener() {

                @Override
                public void onRegistered() {
                    // The overlay stays visible after registration while the confirmation message
                    // is shown.
                    showProgress();
                    DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.registration_confirmation_is_needed));
                }

                @Override
                public void onLoggedIn() {
                    proceedLogin();
                }

                @Override
                public void onGotError(ServerApiException e, String codeApi) {
                    hideProgress();
                    ErrorDialog.showByType(getActivity(), ServerApiErrors.getErrorByException(e), codeApi);
                }

                @Override
                public void onGotSocialError(ServerApiException e, String codeApi) {
                    hideProgress();
                    openRegistrationConfirmFragment();
                }
            });

            internalRegistration = new InternalRegistration(this, getView(), new InternalRegistration.InternalRegistrationListener() {
                @Override
                public void cityIsNotCorrect() {
                    DialogUtils.showMessage(getActivity(), getString(R.string.city_not_found));
                }

                @Override
                public void emailIsNotCorrect() {
                    DialogUtils.showMessage(getActivity(), getString(R.string.error_invalid_email_format));
                }

                @Override
                public void nameIsNotCorrect() {
                    DialogUtils.showMessage(getActivity(), getString(R.string.error_invalid_name_length));
                }

                @Override
                public void passwordIsNotCorrect() {
                    DialogUtils.showMessage(getActivity(), getString(R.string.error_invalid_password_length));
                }

                @Override
                public void onRegisterButtonPressed(String email, String password, String name, int cityId) {
                    // The overlay stays up until the handler reports a registration, a login or an
                    // error.
                    showProgress();
                    registrationHandler.requestRegister(email, password, name, cityId);
                }
            });

            socialEntityHandler = new SocialEntityHandler();

            firstInitAuthContext();
        } else {
            // On a recreated view the existing form and providers are bound to the new view rather
            // than rebuilt, so they keep their state.
            internalRegistration.refresh(getView());
            mAuthContext.init(getView());
        }

        mIsInit = true;
    }

    private void firstInitAuthContext() {
        mAuthContext = new AuthContext();

        mAuthContext.setVk(new VKAuthorization(this, getView(), new VKAuthorization.VKAuthorizationListener() {
            @Override
            public void onLoginStarted() {
                showProgress();
            }

            @Override
            public void onUserDataReceived(EntityVkAuthResponse response) {
                showProgress();
                // The data must be saved before the login request, because onGotSocialError reads
                // it to open the confirmation screen.
                socialEntityHandler.saveDataForRegistration(response);
                registrationHandler.proceedSocialLogin(String.valueOf(response.getUserId()), API_REQUEST_ID_VK);
            }

            @Override
            public void onErrorLogin() {
                // A provider may report failure after the fragment has been detached; returning in
                // that case keeps hideProgress from touching the overlay.
                if (!isAdded()) return;
                hideProgress();
            }
        }));

        mAuthContext.setFaceBook(new FaceBookAuthorization(this, getView(), new FaceBookAuthorization.FaceBookAuthorizationListener() {
            @Override
            public void onUserDataReceived(EntityFaceBookAuthResponse response) {
                showProgress();
                socialEntityHandler.saveDataForRegistration(response);
                registrationHandler.proceedSocialLogin(String.valueOf(response.getUserId()), API_REQUEST_ID_FB);
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                hideProgress();
            }
        }));

        mAuthContext.setMailRu(new MailRuAuthorization(this, getView(), new MailRuAuthorization.MailRuAuthorizationListener() {
            @Override
            public void onUserDataReceived(EntityMailRuAuthData response) {
                showProgress();
                socialEntityHandler.saveDataForRegistration(response);
                registrationHandler.proceedSocialLogin(String.valueOf(response.getUserId()), API_REQUEST_ID_MAIL_RU);
            }

            @Override
            public void onErrorLogin() {
                if (!isAdded()) return;
                hideProgress();
            }
        }));

        mAuthContext.setOk(new OkAuthorization(this, getView(), new OkAuthorization.OkAuthorizationListener() {
            @Override
            public void onLoginStarted() {
                showProgress();
            }

            @Override
            public void onUserDataReceived(EntityOkAuthData response) {
                showProgress();
                socialEntityHandler.saveDataForRegistration(response);
                registrationHandler.proceedSocialLogin(response.getUserId(), API_REQUEST_ID_OK);
            }

            @Override
            public void onErrorLogin() {
                if (!isAdded()) return;
                hideProgress();
            }
        }));
    }

    private void proceedLogin() {
        ((MainActivity) getActivity()).proceedLogin(needShowMainScreenAfterReg, new LoginLogoutHandler.RequestListener() {
            @Override
            public void onSuccess() {
                if (!needShowMainScreenAfterReg)
                    getActivity().onBackPressed();
            }

            @Override
            public void onError() {
                hideProgress();
            }
        });
    }

    private void openRegistrationConfirmFragment() {

        // Without saved social data there is nothing to pass on, so the confirmation screen is not
        // opened and the user stays here with the overlay hidden.
        if (socialEntityHandler.getEntity() == null) return;

        ((MainActivity) getActivity()).openFragmentForce(new ConfirmRegistrationFragment(true, socialEntityHandler.getEntity()));
    }

    private void initProgressLayout() {
        progressLayout = getView().findViewById(R.id.progress_overlay);
        // Applies the remembered visibility, which is GONE for the first view.
        progressLayout.setVisibility(mProgressVisibility);
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        mProgressVisibility = View.VISIBLE;
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        mProgressVisibility = View.GONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the VK and Facebook authorizations receive onResume; mAuthContext is set in
        // onActivityCreated, which runs before onResume.
        mAuthContext.getVk().onResume();
        mAuthContext.getFaceBook().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAuthContext.onDestroy();
    }
}
