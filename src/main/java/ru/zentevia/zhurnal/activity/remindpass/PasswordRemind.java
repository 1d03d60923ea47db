/*
 * Drives the password-recovery form. It keeps the trimmed login from the edit text and enables the
 * send button only while that login passes validation. On a press it reports either the login or
 * which rule failed. Input containing "@" is validated as an email; anything else is validated as
 * a login of 2 to 35 characters with no spaces. The previous login is written into the field after
 * the watcher is attached, so the stored login and the button state are set from it at
 * construction.
 */
package ru.zentevia.zhurnal.activity.remindpass;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.StringUtils;

class PasswordRemind {

    private final View root;
    private final Listener listener;

    private EditText loginEditText;
    private Button sendButton;

    private String login;

    protected PasswordRemind(View root, String previousLogin, Listener listener) {
        this.root = root;
        this.listener = listener;
        init(previousLogin);
    }

    private void init(String previousLogin) {
        loginEditText = root.findViewById(R.id.remind_email_edittext);
        sendButton = root.findViewById(R.id.remind_password_send_button);
        loginEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field and trimmed, so surrounding spaces never reach
                // validation or the request.
                login = loginEditText.getText().toString().trim();
                checkInputIsCorrect();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the text after the watcher fires onTextChanged, which fills login before any
        // click. loginIsEmail needs login to be non-null.
        loginEditText.setText(previousLogin);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedLoginCorrectChecking();
            }
        });
    }

    private void checkInputIsCorrect() {
        if (loginIsCorrect()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    private boolean loginIsCorrect() {
        if (loginIsEmail()) {
            return isEmailCorrect();
        } else {
            return isLoginCorrect();
        }
    }

    /**
     * The same email-or-login choice is made again on press, so the error reported matches the
     * rule that failed.
     */
    private void proceedLoginCorrectChecking() {
        if (loginIsEmail()) {
            if (isEmailCorrect()) {
                listener.onPasswordRecoveryPressed(login);
            } else {
                listener.onEmailIsNotCorrect();
            }
        } else {
            if (isLoginCorrect()) {
                listener.onPasswordRecoveryPressed(login);
            } else {
                listener.onLoginIsNotCorrect();
            }
        }
    }

    private boolean isEmailCorrect() {
        return StringUtils.isEmailCorrect(login);
    }

    /**
     * Any "@" switches to email rules; for example, "user@" is judged as an email and not as a
     * login.
     */
    private boolean loginIsEmail() {
        return login.contains("@");
    }

    protected boolean isLoginCorrect() {
        // For example, "ab" passes and "a b" fails because of the space.
        return !TextUtils.isEmpty(login) && !login.contains(" ") && login.length() >= 2 && login.length() <= 35;
    }

    protected interface Listener {
        void onPasswordRecoveryPressed(String login);

        void onEmailIsNotCorrect();

        void onLoginIsNotCorrect();
    }
}
