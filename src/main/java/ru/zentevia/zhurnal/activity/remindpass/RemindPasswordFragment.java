/*
 * Password-recovery screen. Once its view exists, it builds the request handler and then the form,
 * which it prefills with the login given at construction. A valid press shows the progress overlay
 * and sends the request. On success it publishes the login on RxBus under LOGIN_FOR_REMIND and
 * shows an info message. On error it hides the overlay. Validation failures are shown as message
 * dialogs.
 */
package ru.zentevia.zhurnal.activity.remindpass;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.RxBus;

@FragmentLayout(R.layout.fragment_password_remind)
@FragmentMeta(analytic = R.string.remind_pass_analytics_name, name = R.string.remind_pass_screen_name)
public class RemindPasswordFragment extends RichFragment {

    /**
     * RxBus key under which the login is published after a successful recovery request.
     */
    public static final String LOGIN_FOR_REMIND = "login_for_remind";

    private String login;
    private View root;
    private RelativeLayout progressLayout;
    private PasswordRemindHandler passwordRemindHandler;

    /**
     * With the no-argument constructor, login stays null and the field starts empty.
     */
    public RemindPasswordFragment() {
    }

    public RemindPasswordFragment(String login) {
        this.login = login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is usable here because onActivityCreated runs after the view has been created.
        root = getView();
        initProgressLayout();
        // The handler is created before the form because the form's press callback calls it.
        passwordRemindHandler = new PasswordRemindHandler(new PasswordRemindHandler.Listener() {
            @Override
            public void onPasswordRecoverySent(String login) {
                RxBus.INSTANCE.publish(LOGIN_FOR_REMIND, login);
                DialogUtils.showMessage(getActivity(), getString(R.string.recovery_password_info_message));
            }

            @Override
            public void onGotRecoverError() {
                proceedErrorHandling();
            }
        });
        new PasswordRemind(root, login, new PasswordRemind.Listener() {
            @Override
            public void onPasswordRecoveryPressed(String login) {
                showProgress();
                passwordRemindHandler.sendRequestForPasswordRecover(login);
            }

            @Override
            public void onEmailIsNotCorrect() {
                DialogUtils.showMessage(getActivity(), getString(R.string.error_invalid_email_format));
            }

            @Override
            public void onLoginIsNotCorrect() {
                DialogUtils.showMessage(getActivity(), getString(R.string.error_invalid_login_length));
            }
        });
    }

    private void initProgressLayout() {
        progressLayout = root.findViewById(R.id.progress_overlay);
    }

    /**
     * Hiding the overlay returns control to the form, so another request can be sent.
     */
    private void proceedErrorHandling() {
        hideProgress();
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }
}
