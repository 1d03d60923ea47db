/*
 * Validates the login and password fields of an authorization form as the user types, and reports
 * the combined result to a Listener after every change. Construction finds both EditText views,
 * attaches a watcher to each, and then fills the email field with the last successful login from
 * Settings. That setText fires the email watcher, so login is set and the listener gets its first
 * verdict during construction. Each watcher stores its trimmed text and re-checks both fields. The
 * getters hand back the stored trimmed values.
 */
package ru.zentevia.zhurnal.activity.authorization.internal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.StringUtils;

class AuthorizationAppender {

    private EditText emailField;
    private EditText passwordField;
    private String login;
    /**
     * Starts empty rather than null, so passwordIsCorrect is false until the user types; the
     * prefill at construction therefore reports onFieldsIsNotCorrect.
     */
    private String password = "";
    private final Listener listener;

    protected AuthorizationAppender(View view, Listener initListener) {
        listener = initListener;
        init(view);
    }

    public void init(View view) {
        emailField = view.findViewById(R.id.email_auth_text_edit);
        passwordField = view.findViewById(R.id.password_auth_text_edit);
        // Watchers are attached before the prefill so that the prefilled login goes through the
        // same validation and listener call as typed text.
        setListeners();
        setLastSuccessfulLogin();
    }

    private void setListeners(){
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so " user " is stored as "user": outer spaces never fail the no-space
                // rule, and getLogin returns the trimmed form.
                login = s.toString().trim();
                if(allFieldsIsCorrect()){
                    listener.onFieldsIsCorrect();
                } else {
                    listener.onFieldsIsNotCorrect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString().trim();
                if(allFieldsIsCorrect()){
                    listener.onFieldsIsCorrect();
                } else {
                    listener.onFieldsIsNotCorrect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private  void setLastSuccessfulLogin(){
        emailField.setText(Settings.getLastSuccessfulLogin());
    }

    protected boolean allFieldsIsCorrect(){

        return loginIsCorrect() && passwordIsCorrect();
    }

    protected boolean loginIsCorrect(){
        // Any "@" switches to the email rule in StringUtils; without one, the plain login rule
        // applies.
        if(loginIsEmail()){
          return isEmailMatch();
        } else {
            return loginIsMatch();
        }
    }

    protected boolean loginIsEmail(){
        return login.contains("@");
    }

    protected boolean isEmailMatch(){
       return StringUtils.isEmailCorrect(login);
    }

    protected boolean loginIsMatch(){
        // Plain login rule: 2 to 40 characters with no space, so "ab" passes while "a" and "a b"
        // fail.
        return !TextUtils.isEmpty(login)
                && !login.contains(" ")
                && login.length() >= 2
                && login.length() <= 40;
    }

    protected boolean passwordIsCorrect(){
        // Password rule: 6 to 100 characters with no inner space, so "secret" passes and "12345"
        // fails.
        return !TextUtils.isEmpty(password)
                && !password.contains(" ")
                && password.length() >= 6
                && password.length() <= 100;
    }

    protected String getLogin() {
        return login;
    }

    protected void setLogin(String email) {
       // Writes to the view rather than the field; the email watcher then updates login and
       // notifies the listener.
       emailField.setText(email);
    }

    protected String getPassword() {
        return password;
    }

    public void setFocusForPassField(){
        // Clearing fires the password watcher, so password becomes "" and the listener is told the
        // fields are not correct before the keyboard opens.
        passwordField.setText("");
        CommonUtils.openKeyboard(passwordField.getContext(), passwordField);
    }

    protected interface Listener {
        void onFieldsIsCorrect();
        void onFieldsIsNotCorrect();
    }

}
